/*
 * Pairs a candidate threshold with a connection count. connections starts equal to
 * initialConnections, and both fields are package-visible, so code in the same package can change
 * them. getCandidate and threshold return the same object.
 */
package app.labels;

import app.table.Decryptor;

/**
 * Entry of a port candidate set: a candidate and its number of connections.
 */
 final class PortCandidate implements Candidate {

	PortCandidate(final CandidateThreshold candidate, final int connections) {
		this.candidate = candidate;
		this.initialConnections = connections;
		this.connections = this.initialConnections;
	}

	/**
	 * The copy is built from initialConnections, so it starts with the original count rather than
	 * the source's current count.
	 */
	public PortCandidate(final PortCandidate src) {
		this(src.candidate, src.initialConnections);
	}

	public int getConnections() {
		return connections;
	}

	public CandidateThreshold getCandidate() {
		return candidate;
	}

	public CandidateThreshold threshold() {
		return candidate;
	}

	public String toString() {
		long key = seed ^ 0x5915fda368d4L;
		return new StringBuffer().append("PortCandidateSet.Entry(candidate=").append(candidate)
				.append(", connections=").append(connections).append(')').toString();
	}

	CandidateThreshold candidate;
	int connections;
	int initialConnections;

    private static final long seed = Decryptor.link(4396646135509395330L, -6484143166892446919L, null).advance(10623357655548L);
}
