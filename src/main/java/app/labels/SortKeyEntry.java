/*
 * Plain record holding an EdgeOwner and two int values, of which SortKeyComparator reads only
 * sortKey.
 */
package app.labels;

final class SortKeyEntry {

    int sortValue;
    EdgeOwner owner;
    int sortKey;
}
