package app.layout.radial;

/**
 * Unordered pair of sweep items, used as a key in the guard's pair map.
 */
class PairKey {

  private final LayoutItem first;
  private final LayoutItem second;

  PairKey(CrossingGuard guard, LayoutItem first, LayoutItem second) {
    this.first = first;
    this.second = second;
  }

  public boolean equals(Object o) {
    if (!(o instanceof PairKey)) {
      return false;
    }
    PairKey k = (PairKey) o;
    return k.first == first && k.second == second || k.first == second && k.second == first;
  }

  public int hashCode() {
    return System.identityHashCode(first) ^ System.identityHashCode(second);
  }
}
