/*
 * Combines two restriction elements so both must match, written by the paired base under a t:And
 * element.
 */
package com.garrelio.exchange.ws;

/**
 * [t:And] filter.
 */
class AndRestriction extends PairedSearchExpression {

   public AndRestriction(RestrictionElement leftSource,
         RestrictionElement rightSource) {
      super(leftSource, rightSource);
   }

   @Override
   protected String getElementName() {
      return "And";
   }
}
