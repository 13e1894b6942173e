/*
 * Holds edge routing options: segment lengths, distance, slope, alternate, bundled and wrapped
 * flags, a recursive style, and a Router that carries the style bytes. Numeric setters reject
 * negative values with IllegalArgumentException and leave the old value unchanged, and
 * setRecursiveStyle accepts only the three RECURSIVE constants. The constructor builds a router
 * and resets it through setDefaultStyle(false). copy builds a new instance and passes values
 * through the same validating setters.
 */
package app.graph.layout4;

import app.table.Decryptor;

/**
 * Object that holds option settings for edge routing.
 */
public class RoutingSettings {
    public static final int RECURSIVE_NONE = 0;
    public static final int RECURSIVE_FIRST = 1;
    public static final int RECURSIVE_SECOND = 2;

    private Router router;
    /**
     * Each length, distance and slope below must stay zero or above; its setter enforces this.
     */
    private double firstSegmentLength = 10;
    private double lastSegmentLength = 15;
    private double minLength = 20;
    private double endLength = 20;
    private double minSlope = 0.3;
    private double minDistance = 10;
    private boolean alternate = false;
    private boolean bundled = false;
    private int recursiveStyle = RECURSIVE_NONE;
    private boolean wrapped = false;
    private static final long key = Decryptor.link(-7142522628419404660L, -155881326813348757L, null).advance(35244035008230L);

    public RoutingSettings() {
        // The style given here is set again by setDefaultStyle(false), which also sets corner,
        // smoothing, spacing and detour to 0.
        this.router = new Router((byte) 2);
        this.setDefaultStyle(false);
    }

    public void setFirstSegmentLength(double len) {
        long offset = key ^ 0x16c78b6ae450L;
        try {
            // Zero is accepted; only values below zero throw. NaN is not rejected, because any
            // comparison with NaN is false.
            if (len < 0.0) {
                throw new IllegalArgumentException("Minimum first segment length must be non-negative: " + len);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // The field is assigned only after the check passes, so a rejected value leaves the old
        // one in place.
        this.firstSegmentLength = len;
    }

    public double getFirstSegmentLength() {
        return this.firstSegmentLength;
    }

    public void setLastSegmentLength(double len) {
        long offset = key ^ 0x46393b76f6f6L;
        try {
            if (len < 0.0) {
                throw new IllegalArgumentException("Minimum last segment length must be non-negative: " + len);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        this.lastSegmentLength = len;
    }

    public double getLastSegmentLength() {
        return this.lastSegmentLength;
    }

    public void setMinLength(double len) {
        long offset = key ^ 0x41094436231eL;
        try {
            if (len < 0.0) {
                throw new IllegalArgumentException("Minimum length must be non-negative: " + len);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        this.minLength = len;
    }

    public double getMinLength() {
        return this.minLength;
    }

    public void setMinDistance(double distance) {
        long offset = key ^ 0x5b519e6eb06cL;
        try {
            if (distance < 0.0) {
                throw new IllegalArgumentException("Minimum distance must be non-negative: " + distance);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        this.minDistance = distance;
    }

    public double getMinDistance() {
        return this.minDistance;
    }

    public void setMinSlope(double slope) {
        long offset = key ^ 0x53382106746dL;
        try {
            if (slope < 0.0) {
                throw new IllegalArgumentException("Negative minimum slope: " + slope);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        this.minSlope = slope;
    }

    public double getMinSlope() {
        return this.minSlope;
    }

    public boolean isAlternate() {
        return alternate;
    }

    public void setAlternate(boolean val) {
        this.alternate = val;
    }

    public boolean isBundled() {
        return bundled;
    }

    public void setBundled(boolean val) {
        this.bundled = val;
    }

    public void setDefaultStyle(boolean straight) {
        // true maps to style 0 and false to style 2; isStraightStyle reports true only for style
        // 0.
        byte style = (byte) (straight ? 0 : 2);
        this.router.setStyle(style);
        this.router.setCorner((byte) 0);
        this.router.setSmoothing((byte) 0);
        this.router.setSpacing((byte) 0);
        this.router.setDetour((byte) 0);
    }

    public boolean isStraightStyle() {
        try {
            // Reads the router's current style, so changes made directly on the router or through
            // setRouter show here.
            return this.router.getStyle() == 0;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public Router getRouter() {
        return this.router;
    }

    public void setRouter(Router r) {
        this.router = r;
    }

    public double getEndLength() {
        return endLength;
    }

    public void setEndLength(double len) {
        long offset = key ^ 0x200676df718L;
        try {
            if (len < 0.0) {
                throw new IllegalArgumentException("Minimum length must be non-negative: " + len);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        this.endLength = len;
    }

    public RoutingSettings copy() {
        RoutingSettings copy = new RoutingSettings();
        // The copy shares this Router object rather than a new one, so later router changes affect
        // both settings.
        copy.setRouter(this.getRouter());
        copy.setMinDistance(this.getMinDistance());
        copy.setMinLength(this.getMinLength());
        copy.setMinSlope(this.getMinSlope());
        copy.setEndLength(this.getEndLength());
        copy.setFirstSegmentLength(this.getFirstSegmentLength());
        copy.setLastSegmentLength(this.getLastSegmentLength());
        copy.setAlternate(this.isAlternate());
        copy.setBundled(this.isBundled());
        // Passing the style through setRecursiveStyle checks it again on the copy.
        copy.setRecursiveStyle(this.getRecursiveStyle());
        return copy;
    }

    public int getRecursiveStyle() {
        return recursiveStyle;
    }

    public void setRecursiveStyle(int style) {
        long offset = key ^ 0x28cd3ed11f38L;
        try {
            // The three valid styles share one case; any other value throws before the field is
            // touched.
            switch (style) {
                case RoutingSettings.RECURSIVE_NONE:
                case RoutingSettings.RECURSIVE_FIRST:
                case RoutingSettings.RECURSIVE_SECOND:
                    this.recursiveStyle = style;
                    if (!Toggles.ENABLED) {
                        return;
                    }
                default:
                    throw new IllegalArgumentException("Unknown recursive edge style: " + style);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setWrapped(boolean val) {
        this.wrapped = val;
    }
}
