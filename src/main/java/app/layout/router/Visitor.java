package app.layout.router;

import app.base.DataProvider;

/**
 * Lays out the edges below one node of a routed tree.
 */
interface Visitor {
	void visit(DataProvider strategies, DataProvider r2, DataProvider r3);

	void release();
}
