/*
 * Serves as the base for filters linked in a chain. Each filter keeps the field path it reads from
 * and the next filter. transform returns the restriction unchanged unless a subclass overrides it.
 */
package com.garrelio.exchange.ws;

abstract class Pipeline implements ChainedFilter {
  protected FieldPath source;
  protected ChainedFilter next;
  
  public Pipeline(FieldPath source, ChainedFilter next) {
    this.source = source;
    this.next = next;
  }
  
  public Pipeline(FieldPath source) {
    this.source = source;
    // With no next filter given, the filter becomes its own next link, so the chain ends on a
    // self-reference rather than null.
    this.next = this;
  }
  
  public RestrictionElement transform(RestrictionElement restriction) {
    return restriction;
  }
}
