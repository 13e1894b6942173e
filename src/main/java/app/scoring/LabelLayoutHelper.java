/*
 * Builds candidate label placements around a node. buildCandidates is the entry point. It derives
 * the label's current geometry and may keep it as the first candidate. It then takes candidates
 * either from a preferred model, snapped back to the current model, or from the current model
 * itself. candidatesWith decides per model whether the model lists its own candidates or whether
 * gridCandidates lays positions along the node's four sides, capped by graph size through
 * maxCandidates. isFitting probes a model with fixed reference shapes to make that choice.
 */
package app.scoring;

import app.geom.LabelGeometry;
import app.geom.Size;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.ObjectList;
import app.labels.FixedModel;
import app.labels.LabelModel;
import app.labels.LabelModelHolder;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.labels.LabelCandidate;
import app.labels.NodeLabelLayoutData;

class LabelLayoutHelper {
    /**
     * Node bounds and three reference geometries, set in the static block and read only by
     * isFitting.
     */
    private static final NodeBounds DEFAULT_BOUNDS;
    private static final LabelGeometry[] PREFERRED_SHAPES;
    private LabelLayoutHelper() {
    }

    /**
     * Returns the candidate list for one label of node; the holder's model and parameter define
     * the current placement, and includeCurrent puts that placement first.
     */
    static ObjectList buildCandidates(final LayoutGraph graph,
                                     final Node2 node,
                                     final LabelModelHolder source,
                                     final LabelModel preferredModel,
                                     final boolean includeCurrent) {
        final int flag = Guard.flag;
        final ObjectList result = new ObjectList();
        final NodeBounds bounds = graph.nodeBounds(node);
        final LabelModel currentModel = source.getLabelModel();
        Object param = source.getParameter();
        // A holder without a parameter falls back to its model's default, so a base geometry can
        // be placed before any parameter is set.
        if (param == null && currentModel != null) {
            param = currentModel.getDefaultParameter();
        }

        // Without a model the stored label bounds serve as the base geometry, and param stays
        // whatever the holder held.
        final LabelGeometry baseGeometry = currentModel == null ? source.getLabelBounds() : currentModel.getLabelPlacement(source.getLabelBounds().getSize(), bounds, param);

        if (includeCurrent) {
            result.add(new LabelCandidate(baseGeometry, param, source, false));
            if (flag != 0) return result;
        }

        // A preferred model equal to the current one adds nothing new, so that case goes straight
        // to the current model's candidates.
        if (preferredModel != null && preferredModel != currentModel) {
            // The temporary holder carries the preferred model and a parameter that model derives
            // from the base geometry, so its candidates are produced as if the label used that
            // model.
            Object preferredParam = preferredModel.createParameter(baseGeometry, bounds);
            LabelModelHolder tmpSource = newItem(source.getLabelBounds(), preferredModel, preferredParam);
            ObjectList preferredCandidates = candidatesWith(graph, node, tmpSource, preferredModel);
            ItemCursor cursor = preferredCandidates.cursor();
            do {
                // Once the cursor runs out the method returns here, so in this branch the current
                // model's candidates further down are not appended.
                if (!cursor.ok()) return result;
                LabelCandidate candidate = (LabelCandidate) cursor.current();
                if (flag != 0) return result;
                // Each preferred candidate is snapped into the current model by relocate and owned
                // by source, so its parameter fits the label's real model.
                result.add(relocate(candidate, source, currentModel, bounds));
                cursor.next();
            } while (flag == 0);
        }

        // Reached only when no distinct preferred model is given.
        result.addAll(candidatesWith(graph, node, source, currentModel));
        return result;
    }



    /**
     * Grid candidates with a fixed gap of 4.0 between the node and the label.
     */
    private static ObjectList candidatesFor(final LayoutGraph graph, final Node2 node, final LabelModelHolder layout) {
        final double delta = 4.0;
        return gridCandidates(graph, node, layout, delta);
    }



    /**
     * A model that fails the isFitting probe lists its own candidates; a null or fitting model
     * gets grid positions instead, with parameters made by the holder's model.
     */
    private static ObjectList candidatesWith(final LayoutGraph graph, final Node2 node, final LabelModelHolder layout, final LabelModel model) {
        NodeBounds bounds = graph.nodeBounds(node);
        if (model != null && !isFitting(model)) {
            return model.getCandidates(layout, bounds);
        }
        return candidatesFor(graph, node, layout);
    }

    // Candidates spread along the four sides of the node, at the given distance.
    private static ObjectList gridCandidates(final LayoutGraph graph,
                                            final Node2 node,
                                            final LabelModelHolder layout,
                                            final double spacing) {
        final int flag = Guard.flag;
        final ObjectList result = new ObjectList();
        final LabelGeometry base = layout.getLabelBounds();
        final Size size = layout.getBox();
        final LabelModel baseModel = layout.getLabelModel();
        final NodeBounds bounds = graph.nodeBounds(node);
        final LayoutRect area = graph.getBoundingBox(node);
        final int limit = maxCandidates(graph);
        // Side columns: area.height / size.height truncated, at least 3, at most the graph-size
        // limit; height 100, label 20 and limit 15 give 5 slots.
        int repetitions = Math.min((int) Math.max(3.0, area.height / size.height), limit);
        // The slot count is at least 3, so the divisor is at least 2, and the last top edge lands
        // at area.y + height - size.height; (100 - 20) / 4 = 20 puts tops at 0, 20, 40, 60 and 80
        // from area.y.
        double step = (area.height - size.height) / (repetitions - 1);
        // The left column puts the label's right edge spacing left of the node; the right column
        // puts its left edge spacing right of the node.
        double near = area.getX() - spacing - size.width;
        double far = area.getX() + area.width + spacing;
        double position = area.getY();
        int i = 0;
        while (true) {
            if (i < repetitions) {
                LayoutPoint nearCorner = new LayoutPoint(near, position);
                LabelGeometry geometry = new LabelGeometry(base);
                // LabelGeometry is positioned by its center, so the top-left corner is shifted by
                // half the label size.
                geometry.setCenter(nearCorner.getX() + size.getWidth() * 0.5, nearCorner.getY() + size.getHeight() * 0.5);
                // Each candidate's parameter is derived from its geometry by the holder's model,
                // or is null without one.
                Object param = baseModel == null ? null : baseModel.createParameter(geometry, bounds);
                result.add(new LabelCandidate(geometry, param, layout, false));
                LayoutPoint farCorner = new LayoutPoint(far, position);
                geometry = new LabelGeometry(base);
                geometry.setCenter(farCorner.getX() + size.getWidth() * 0.5, farCorner.getY() + size.getHeight() * 0.5);
                param = baseModel == null ? null : baseModel.createParameter(geometry, bounds);
                result.add(new LabelCandidate(geometry, param, layout, false));
                position += step;
                ++i;
                if (flag != 0) {
                    break;
                }
                continue;
            }
            // Top and bottom rows use width / size.width + 2 slots, clamped to 3 through 15 with
            // the fixed 15 rather than the graph-size limit; width 60 and label 30 give 4.
            repetitions = Math.min((int) Math.max(3.0, area.width / size.width + 2.0), 15);
            // Rows run from x - size.width to x + width, so the first label ends at the node's
            // left edge and the last starts at its right edge; (60 + 30) / 3 = 30 gives x - 30, x,
            // x + 30 and x + 60.
            step = (area.width + size.width) / (repetitions - 1);
            break;
        }

        // Rows sit spacing above the node's top and spacing below its bottom, mirroring the
        // columns.
        near = area.getY() - spacing - size.height;
        far = area.getY() + area.height + spacing;
        position = area.getX() - size.width;
        for (int j = 0; j < repetitions; ++j) {
            LayoutPoint nearCorner = new LayoutPoint(position, near);
            LabelGeometry geometry = new LabelGeometry(base);
            geometry.setCenter(nearCorner.getX() + size.getWidth() * 0.5, nearCorner.getY() + size.getHeight() * 0.5);
            Object param = baseModel == null ? null : baseModel.createParameter(geometry, bounds);
            result.add(new LabelCandidate(geometry, param, layout, false));
            LayoutPoint farCorner = new LayoutPoint(position, far);
            geometry = new LabelGeometry(base);
            geometry.setCenter(farCorner.getX() + size.getWidth() * 0.5, farCorner.getY() + size.getHeight() * 0.5);
            param = baseModel == null ? null : baseModel.createParameter(geometry, bounds);
            final LabelCandidate opposite = new LabelCandidate(geometry, param, layout, false);
            if (flag != 0) return result;
            result.add(opposite);
            position += step;
            if (flag != 0) break;
        }

        // Each slot yields two candidates, so the list holds 2 * (column slots + row slots), which
        // is 2 * (5 + 4) = 18 in the examples above.
        return result;
    }



    /**
     * Converts the geometry into a parameter of model and back, snapping it to a position that
     * model can express; without a model the geometry stays and the parameter is null. The result
     * belongs to source.
     */
    private static LabelCandidate relocate(final LabelCandidate existing,
                                        final LabelModelHolder source,
                                        final LabelModel model,
                                        final NodeBounds nodeBounds) {
        Object param = model == null ? null : model.createParameter(existing.getGeometry(), nodeBounds);
        LabelGeometry geometry = model == null ? existing.getGeometry() : model.getLabelPlacement(existing.getGeometry().getSize(), nodeBounds, param);
        return new LabelCandidate(geometry, param, source, false);
    }

    /**
     * Builds a detached holder with a model, parameter and geometry, used to ask another model for
     * candidates without touching the real label.
     */
    private static LabelModelHolder newItem(final LabelGeometry base,
                                            final LabelModel model,
                                            final Object state) {
        final NodeLabelLayoutData result = new NodeLabelLayoutData();
        result.setLabelModel(model);
        result.setParameter(state);
        result.setLabelGeometry(base);
        return result;
    }



    // Tells whether the model reproduces each reference geometry from the parameter it creates for it.
    private static boolean isFitting(final LabelModel model) {
        final int flag = Guard.flag;
        // A FixedModel counts as fitting without probing.
        if ( model instanceof FixedModel )
        {
            return true;
        }

        for ( int i = 0; i < PREFERRED_SHAPES.length; ++i )
        {
            // Each reference shape is turned into a parameter and back on the fixed bounds; the
            // first shape that fails the 1.0 tolerance check makes the model non-fitting.
            final Object param = model.createParameter( PREFERRED_SHAPES[ i ], DEFAULT_BOUNDS );
            final LabelGeometry suggested = model.getLabelPlacement( PREFERRED_SHAPES[ i ].getSize(), DEFAULT_BOUNDS, param );
            final boolean same = LabelGeometry.sameWithin( PREFERRED_SHAPES[ i ], suggested, 1.0 );

            if ( flag != 0 )
            {
                return same;
            }

            if ( !same )
            {
                return false;
            }

            if ( flag != 0 )
            {
                break;
            }
        }

        return true;
    }

    private static int maxCandidates(final LayoutGraph graph) {
        int limit = 15;
        // Larger graphs get fewer grid slots per side: over 500 nodes 5, over 100 nodes 10,
        // otherwise 15, so 300 nodes give 10.
        if (graph.nodeCount() > 500) {
            limit = 5;
        } else if (graph.nodeCount() > 100) {
            limit = 10;
        }
        return limit;
    }

    static {
        // Fixed probe inputs for isFitting.
        DEFAULT_BOUNDS = new NodeBounds(0.0, 0.0, 30.0, 30.0);
        PREFERRED_SHAPES = new LabelGeometry[]{new LabelGeometry(15.0, 5.0, 30.0, 10.0, 1.0, 0.0),
                new LabelGeometry(-15.0, -15.0, 100.0, 30.0, 0.5, 0.5),
                new LabelGeometry(50.0, 90.0, 40.0, 15.0, 0.0, -1.0)};
    }
}
