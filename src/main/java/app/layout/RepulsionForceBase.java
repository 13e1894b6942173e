package app.layout;

import app.base.Node2;
import app.base.NodeList;
import app.layout.grid.CandidateOrder;
import app.layout.grid.Cell;
import app.layout.grid.CellGrid;
import java.util.List;

/**
 * Base implementation of a repulsion force
 */
abstract class RepulsionForceBase
{
	protected GraphView view;
	private final RepulsionModel model;

	/**
	 * Subclasses reach this only through the ConstructorTag constructor.
	 */
	private RepulsionForceBase(final RepulsionModel model)
	{
		this.model = model;
	}

	protected abstract void computeForces(AccessTag node, LayoutContext context, ForceVector accumulator);

	void applyForces(final AccessTag node, final LayoutContext ctx, final ForceVector accumulator)
	{
		// The helpers resolve nodes through view, so applyForces must set it before any
		// apply call.
		this.view = ctx.getGraphView();
		this.computeForces(node, ctx, accumulator);
	}

	void applyToGroup(final AccessTag node, final ForceVector accumulator, final Cell cell, final Vector3 pos)
	{
		final NodeList others = new NodeList(cell.getNodes().toList());
		// The node is removed from the NodeList built here, so it never repels itself.
		others.remove(node.getGraphNode()); // remove "this" node which is part of the group...
		this.applyToEach(node, accumulator, others, pos);
	}

	void applyToAdjacentCells(final AccessTag node, final ForceVector accumulator, final CellGrid grid, final Cell cell,
			final Vector3 pos)
	{
		final List cells = grid.getAdjacentCells(cell);

		for (int i = 0; i < cells.size(); i++) {
			final CandidateOrder near = (CandidateOrder)cells.get(i);
			final List nodes = near.getNodes();
			this.applyToEach(node, accumulator, nodes, pos);
		}
	}

	void applyToEach(final AccessTag node, final ForceVector accumulator, final List others, final Vector3 pos)
	{
		for (int i = 0; i < others.size(); i++) {
			final Node2 other = (Node2)others.get(i);
			this.applyBetween(node, accumulator, pos, this.resolveNode(other));
		}
	}

	void applyBetween(final AccessTag node, final ForceVector accumulator, final Vector3 pos, final AccessTag other)
	{
		if(other.isSkipped())
		{
			return;
		}

		final Vector3 otherPos = other.getPosition();
		final double dX = pos.getX() - otherPos.getX();
		final double dY = pos.getY() - otherPos.getY();
		final double dZ = pos.getZ() - otherPos.getZ();
		this.applyPairForce(dX, dY, dZ, other.getRadius(), 1, node, accumulator);
	}

	/**
	 * Performs the core of the repulsion force calculation between two neighbors.
	 * @param dX The X displacement between the two nodes.
	 * @param dY The Y displacement between the two nodes
	 * @param dZ The Z displacement between the two nodes
	 * @param neighborRadius The neighbor radius
	 * @param weight An integer multiplier for the force
	 * @param node The node whose outline is being evaluated
	 * @param force The force data structure
	 */
	void applyPairForce(final double dX, final double dY, final double dZ,
			final double neighborRadius, final int weight, final AccessTag node, final ForceVector force)
	{
		final double dist = Math.sqrt((dX * dX) + (dY * dY) + (dZ * dZ));

		// Coincident nodes have no direction and would divide by zero, so they add nothing.
		if (dist == 0) {
			return;
		}
		// This is the gap between the two outlines, floored at 0.001 so touching or overlapping
		// nodes get a large finite force. Example: dist 10 and radii 3 and 4 give strength/3.
		final double overlap = Math.max(dist - (node.getRadius() + neighborRadius), 0.001);

		final double additional = RepulsionModel.getStrength(this.model) / overlap;
		// Dividing by dist makes dX, dY and dZ a unit direction pointing away from the neighbour,
		// scaled by the function value and the weight.
		final double functionValue = weight * ForceFunctions.evaluate(additional, RepulsionModel.getExponent(this.model)) / dist;
		force.add(dX * functionValue, dY * functionValue,
				dZ * functionValue);
	}

	void applyToIncoming(final AccessTag node, final ForceVector accumulator, final CellGrid grid, final Cell cell,
			final Vector3 pos)
	{
		final List cells = grid.getNearCells(cell);

		for (int i = 0; i < cells.size(); i++) {
			final CandidateOrder near = (CandidateOrder)cells.get(i);
			final List nodes = near.getNodes();
			this.applyToEach(node, accumulator, nodes, pos);
		}
	}

	void applyToOutgoing(final AccessTag node, final ForceVector accumulator, final CellGrid grid, final Cell cell,
			final Vector3 pos)
	{
		final List cells = grid.getNearCells(cell);

		for (int i = 0; i < cells.size(); i++) {
			final CandidateOrder near = (CandidateOrder)cells.get(i);
			// Cells above their maximum level are applied node by node. Other cells act as one
			// weighted neighbour at their centre.
			if (near.getLevel() > near.getMaxLevel()) {
				this.applyToEach(node, accumulator, near.getNodes(), pos);
			}
			else {
				this.applyCell(node, accumulator, near, pos);
			}
		}
	}

	/**
	 * Applies the force of the given cell as a single neighbor at its center,
	 * scaled by the cell's weight.
	 *
	 * @param node          The node whose outline is being evaluated
	 * @param accumulator   The force accumulator
	 * @param cell          The cell
	 * @param pos           The evaluation position of the node
	 */
	private void applyCell(final AccessTag node,
			final ForceVector accumulator, final CandidateOrder cell, final Vector3 pos)
	{
		// A cell with weight 0 adds no force.
		if (cell.getWeight() == 0)
		{
			return;
		}
		final double dX = pos.getX() - cell.getCenterX();
		final double dY = pos.getY() - cell.getCenterY();
		final double dZ = pos.getZ() - cell.getCenterZ();
		this.applyPairForce(dX, dY, dZ, 15.0D, cell.getWeight(), node, accumulator);
	}

	/**
	 * Applies the force of every cell of the grid except the given one.
	 *
	 * @param node The node whose outline is being evaluated
	 * @param force The accumulator
	 * @param matrix The cell grid
	 * @param skipped The cell to skip
	 * @param pos The evaluation position of this node's force
	 */
	void applyToMatrix(final AccessTag node,
			final ForceVector force, final CellGrid matrix, final Cell skipped,
			final Vector3 pos)
	{
		final Cell[][] rows = matrix.getCells();

		for (Cell[] row : rows) {
			for (Cell item : row) {
				final CandidateOrder cell = (CandidateOrder)item;
				// This is a reference comparison, so only the given cell itself is skipped.
				if (cell == skipped) {
					continue;
				}
				this.applyCell(node, force, cell, pos);
			}
		}
	}

	AccessTag resolveNode(final Node2 node)
	{
		return this.view.getNode(node);
	}

	RepulsionForceBase(final RepulsionModel model, final ConstructorTag tag)
	{
		this(model);
	}
}
