/*
 * Declares an empty class with no fields or methods.
 */
package app.scoring;

class PlacementSlot {}
