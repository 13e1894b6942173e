package app.labels;

/**
 * Last step of SequenceLayouter: drops the bends that do not change an edge's path, as
 * {@link FallbackLayouter} does.
 */
class FinalLayoutStage extends FallbackLayouter {
}
