package app.graph.layout;

/**
 * Key for edges that belong to edge groups. Two keys are equal if their ids,
 * their fixed flags and their source and target group ids are equal.
 */
public class GroupKey
{
  /**
   * A null source or target group id is stored as this default, so null and this exact string
   * compare equal.
   */
  private static final Object DEFAULT_GROUP_ID = "DEFAULT_EDGE_GROUP_ID";

  private boolean fixed;
  private Object id;
  private Object sourceGroupId;
  private Object targetGroupId;


  /**
   * Uses the default group ids on both ends and is not fixed.
   */
  public GroupKey(Object id)
  {
    this(id, false, DEFAULT_GROUP_ID, DEFAULT_GROUP_ID);
  }

  /**
   * Creates a new key.
   * @param id the id of the key
   * @param sourceId the source group id
   * @param targetId the target group id
   */
  public GroupKey(Object id, Object sourceId, Object targetId)
  {
    this(id, false, sourceId, targetId);
  }

  /**
   * Creates a new key.
   * @param id the id of the key
   * @param fixed whether or not the key is fixed
   */
  public GroupKey(Object id, boolean fixed)
  {
    this(id, fixed, DEFAULT_GROUP_ID, DEFAULT_GROUP_ID);
  }

  /**
   * Creates a new key.
   * @param id the id of the key
   * @param fixed whether or not the key is fixed
   * @param sourceId the source group id
   * @param targetId the target group id
   */
  public GroupKey(Object id, boolean fixed, Object sourceId, Object targetId)
  {
    this.id = id;
    this.fixed = fixed;
    this.setSourceGroupId(sourceId);
    this.setTargetGroupId(targetId);
  }

  /**
   * Needs a non-null id on both keys, because id.equals and id.hashCode are called directly; group
   * ids are never null.
   */
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    else if (obj == null || getClass() != obj.getClass())
      return false;
    else
    {
      final GroupKey b = (GroupKey) obj;
      return (this.fixed == b.fixed && this.id.equals(b.id) && this.sourceGroupId.equals(b.sourceGroupId) && this.targetGroupId.equals(b.targetGroupId));
    }
  }

  /**
   * Combines the same four fields that equals compares, so equal keys hash alike. Changing a field
   * through a setter changes the hash, so do not mutate a key while it sits in a hash-based
   * collection.
   */
  public int hashCode()
  {
    return ((id.hashCode() * 31 + (fixed?1:0)) * 31 + sourceGroupId.hashCode()) * 31 + targetGroupId.hashCode();
  }


  public Object getId()
  {
    return id;
  }

  public void setId(Object id)
  {
    this.id = id;
  }

  public Object getSourceGroupId()
  {
    return sourceGroupId;
  }

  public void setSourceGroupId(Object sourceId)
  {
    this.sourceGroupId = sourceId == null ? DEFAULT_GROUP_ID : sourceId;
  }

  public Object getTargetGroupId()
  {
    return targetGroupId;
  }

  public void setTargetGroupId(Object targetId)
  {
    this.targetGroupId = targetId == null ? DEFAULT_GROUP_ID : targetId;
  }

  public boolean isFixed()
  {
    return fixed;
  }

  public void setFixed(boolean fixed)
  {
    this.fixed = fixed;
  }

  public String toString()
  {
    return "[ID="+id+" groupIDs="+sourceGroupId+","+targetGroupId+" fixed="+fixed+"]";
  }
}
