package app.layout;

/**
 * Owner of an {@link AxisComparator}; the comparator keeps it but reads nothing from it.
 */
class AssignmentStage
{
}
