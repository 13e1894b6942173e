package app.layout;

/**
 * Tag type for the package-private constructor of {@link RepulsionForceBase}.
 */
class ConstructorTag
{
}
