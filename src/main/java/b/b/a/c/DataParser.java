package b.b.a.c;

/**
 * Base of the parsers that read the data elements of one scope.
 */
public abstract class DataParser
{
  private final Object scope;

  private boolean multiple;

  protected DataParser(Object scope)
  {
    this.scope = scope;
  }

  /** Whether one owner may hold several data elements of this kind. */
  public void setMultipleValuesAllowed(boolean multiple)
  {
    this.multiple = multiple;
  }

  /** Called before the parser is used. */
  public abstract void initialize(ParseContext context);

  /** Parses the content of the data element. */
  protected abstract Object parseData(ParseContext context, org.w3c.dom.Node node) throws ReadException;

  /** Applies a parsed value to its owner. */
  protected abstract void applyValue(ParseContext context, Object owner, Object value);
}
