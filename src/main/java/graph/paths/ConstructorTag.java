package graph.paths;

// Marker type for the package-private constructor of Pair
class ConstructorTag
{
}
