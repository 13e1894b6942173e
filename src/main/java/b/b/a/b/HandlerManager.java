package b.b.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler manager: keeps the handlers registered under each key, in registration order.
 */
public class HandlerManager
{
  private final Map handlers = new HashMap();

  public void addHandler(Object handler, Object key)
  {
    List list = (List) handlers.get(key);
    if (list == null) {
      handlers.put(key, list = new ArrayList());
    }
    list.add(handler);
  }
}
