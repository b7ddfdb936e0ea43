/*
 * Builds search restrictions on a boolean field. Each test method creates a comparison element on
 * the field path held in source, runs it through the chain's transform, and wraps the result
 * together with the field so further conditions can be joined. The and/or methods that take no
 * value first turn the field into an is-true test.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.search.Restriction;

/**
 * The implementation of the search restriction criterion relating to the content
 * of an extended boolean property.
 */
class BooleanFieldRestriction extends Pipeline implements
      Restriction.BooleanField, ResultSource {

   public BooleanFieldRestriction(FieldPath fid) {
      super(fid);
   }

   public BooleanFieldRestriction(FieldPath fid, ChainedFilter chain) {
      super(fid, chain);
   }
   
   /**
    * Every public test passes through here, so the chained filter in next is applied once per
    * condition.
    */
   private Restriction.RestrictedBoolean wrapRestriction(RestrictionElement e) {
      return new BooleanRestrictionWrapper(source, next.transform(e));
   }

   public Restriction.RestrictedBoolean exists() {
      return wrapRestriction(new ExistsExpression(source));
   }

   public Restriction.RestrictedBoolean is(boolean booleanToMatch) {
      return wrapRestriction(new EqualToExpression(source, new StringValue(booleanToMatch)));
   }

   public Restriction.RestrictedBoolean isFalse() {
      return is(false);
   }

   public Restriction.RestrictedBoolean isNot(boolean booleanToMatch) {
      return is(! booleanToMatch);
   }

   public Restriction.RestrictedBoolean isNotSameAs(Restriction.BooleanField otherProperty) {
      // The other field must be a Pipeline, since its source path is read through a cast.
      return wrapRestriction(new IsNot(source, ((Pipeline)otherProperty).source));
   }

   public Restriction.RestrictedBoolean isSameAs(
         Restriction.BooleanField otherProperty) {
      return wrapRestriction(new EqualToExpression(source, ((Pipeline)otherProperty).source));
   }

   public Restriction.RestrictedBoolean isTrue() {
      return is(true);
   }

   /**
    * Joining without a condition treats the bare field as equal to true.
    */
   public Restriction.BooleanField and() {
      return isTrue().and();
   }

   public Restriction.BooleanField or() {
      return isTrue().or();
   }

   public Restriction and(Restriction restriction) {
      return isTrue().and(restriction);
   }

   public Restriction or(Restriction restriction) {
      return isTrue().or(restriction);
   }

   public RestrictionElement getResult() {
      return new EqualToExpression(source, new StringValue(true));
   }
} //BooleanFieldRestriction
