package app.labels;

/**
 * Owner of a {@link SortKeyEntry}.
 */
interface EdgeOwner {
}
