/*
 * Empty package-private class with no members or behaviour.
 */
package graph.layout;

class EmptyHolder
{
}
