package app.graph.layout4;

/**
 * Edge-routing style of a layered layout: the style (0 straight, 2 the default) and the corner,
 * smoothing, spacing and detour options. RoutingSettings holds one by reference.
 */
public class Router {
    private byte style;
    private byte corner;
    private byte smoothing;
    private byte spacing;
    private byte detour;

    public Router(byte style) {
        this.style = style;
    }

    public byte getStyle() {
        return style;
    }

    public void setStyle(byte style) {
        this.style = style;
    }

    public void setCorner(byte corner) {
        this.corner = corner;
    }

    public void setSmoothing(byte smoothing) {
        this.smoothing = smoothing;
    }

    public void setSpacing(byte spacing) {
        this.spacing = spacing;
    }

    public void setDetour(byte detour) {
        this.detour = detour;
    }
}
