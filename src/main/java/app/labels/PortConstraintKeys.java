package app.labels;

/**
 * Contains keys used to assign port constraints and port group ids.
 */
public interface PortConstraintKeys {

    /**
     * Key for the source port constraints.
     */
    Object SOURCE_PORT_CONSTRAINT_KEY = initSourcePortConstraintKey();

    /**
     * Key for the target port constraints.
     */
    Object TARGET_PORT_CONSTRAINT_KEY = initTargetPortConstraintKey();

    /**
     * Key for the source port group ids.
     */
    Object SOURCE_GROUP_ID_KEY = initSourceGroupIdKey();

    /**
     * Key for the target port group ids.
     */
    Object TARGET_GROUP_ID_KEY = initTargetGroupIdKey();

    /**
     * Each key is a plain concatenated string, so keys with the same text compare equal by equals
     * even when created separately. Source and target keys differ only in their suffix.
     */
    static Object initSourcePortConstraintKey() {
        return "y.layout.PortConstraintKeys" + ".PortConstraintKeys.SPC_KEY";
    }

    static Object initTargetPortConstraintKey() {
        return "y.layout.PortConstraintKeys" + ".PortConstraintKeys.TPC_KEY";
    }

    static Object initSourceGroupIdKey() {
        return "y.layout.PortConstraintKeys" + ".SOURCE_GROUPID_KEY";
    }

    static Object initTargetGroupIdKey() {
        return "y.layout.PortConstraintKeys" + ".TARGET_GROUPID_KEY";
    }
}
