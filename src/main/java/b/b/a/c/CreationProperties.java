package b.b.a.c;

import java.util.HashMap;

/**
 * Creation properties of the element being read, keyed by name.
 */
public class CreationProperties extends HashMap
{
  /** True if the property is set to Boolean.TRUE. */
  public boolean isTrue(String key)
  {
    return Boolean.TRUE.equals(get(key));
  }
}
