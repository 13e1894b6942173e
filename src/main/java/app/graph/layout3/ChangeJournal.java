package app.graph.layout3;

/**
 * Record side of a change log: an implementation keeps the change records of a graph in a map
 * registered on it under {@link #CHANGE_MAP_KEY}. (Not the layering-constraint factory
 * {@code ChangeLog}.)
 */
interface ChangeJournal {
    Object CHANGE_MAP_KEY = "app.graph.layout3.ChangeJournal.CHANGE_MAP_KEY";
}
