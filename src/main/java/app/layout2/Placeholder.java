/*
 * Empty package-private class with no fields or behavior.
 */
package app.layout2;

class Placeholder {
}
