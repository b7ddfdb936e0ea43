/*
 * A comparison filter written as IsGreaterThanOrEqualTo, matching items whose field is at least
 * the given value.
 */
package com.garrelio.exchange.ws;

class GreaterThanOrEqualRestriction extends ComparisonFilter {
   
   public GreaterThanOrEqualRestriction(FieldPath fid,
         StringValue value) {
      super(fid, value);
   }

   @Override
   protected String getElementName() {
      return "IsGreaterThanOrEqualTo";
   }

}
