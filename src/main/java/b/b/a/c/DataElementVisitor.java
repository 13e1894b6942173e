package b.b.a.c;

/**
 * Visits the data elements met while reading and may attach a parser to them.
 */
public interface DataElementVisitor
{
  void visit(DataElementEvent event);
}
