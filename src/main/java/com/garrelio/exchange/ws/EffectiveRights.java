/*
 * Six permission flags read from XML and exposed through both get* and can* accessors, the latter
 * for the ExchangeEffectiveRights interface. wsRead fills every flag from a same-named child,
 * wsMake passes all six back to the writer whatever their value, and toString lists the true ones
 * by name.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.util.ExchangeEffectiveRights;
import com.garrelio.xml.IXMLElement;

class EffectiveRights implements WsElement, ExchangeEffectiveRights
{
    private boolean createAssociated;
    private boolean createContents;
    private boolean createHierarchy;
    private boolean delete;
    private boolean modify;
    private boolean read;
        
    /**
     * Construction reads immediately, and the class has no setters, so each instance keeps the
     * values of the element it was built from.
     */
    EffectiveRights(IXMLElement xml)
    {
        wsRead(xml);
    }

    public boolean getCreateAssociated()
    {
        return createAssociated;
    }

    public boolean getCreateContents()
    {
        return createContents;
    }

    public boolean getCreateHierarchy()
    {
        return createHierarchy;
    }

    public boolean getDelete()
    {
        return delete;
    }

    public boolean getModify()
    {
        return modify;
    }

    public boolean getRead()
    {
        return read;
    }
         
    @Override
    public void wsMake(IXMLElement xml)
    {
        // Each flag is handed to the writer whether true or false, in the order CreateAssociated,
        // CreateContents, CreateHierarchy, Delete, Modify, Read.
        WsXmlUtils.createTypeBooleanElement(xml, "CreateAssociated", Boolean.valueOf(createAssociated));
        WsXmlUtils.createTypeBooleanElement(xml, "CreateContents", Boolean.valueOf(createContents));
        WsXmlUtils.createTypeBooleanElement(xml, "CreateHierarchy", Boolean.valueOf(createHierarchy));
        WsXmlUtils.createTypeBooleanElement(xml, "Delete", Boolean.valueOf(delete));
        WsXmlUtils.createTypeBooleanElement(xml, "Modify", Boolean.valueOf(modify));
        WsXmlUtils.createTypeBooleanElement(xml, "Read", Boolean.valueOf(read));
    }

    @Override
    public void wsRead(IXMLElement xml)
    {
        createAssociated    = WsXmlUtils.getChildBooleanDefaultFalse(xml, "CreateAssociated");
        createContents      = WsXmlUtils.getChildBooleanDefaultFalse(xml, "CreateContents");
        createHierarchy     = WsXmlUtils.getChildBooleanDefaultFalse(xml, "CreateHierarchy");
        delete              = WsXmlUtils.getChildBooleanDefaultFalse(xml, "Delete");
        modify              = WsXmlUtils.getChildBooleanDefaultFalse(xml, "Modify");
        read                = WsXmlUtils.getChildBooleanDefaultFalse(xml, "Read");        
    }

    /**
     * The can* methods return the same values as the matching getters, so changing a getter
     * changes what the interface reports.
     */
    public boolean canCreateAssociated() {
      return this.getCreateAssociated();
    }

    public boolean canCreateContents() {
      return this.getCreateContents();
    }

    public boolean canCreateHierarchy() {
      return this.getCreateHierarchy();
    }

    public boolean canDelete() {
      return this.getDelete();
    }

    public boolean canModify() {
      return this.getModify();
    }

    public boolean canRead() {
      return this.getRead();
    }

    @Override
    public String toString() {
      // Builds a space-separated list of the true flags in declaration order. Each block adds a
      // space only when the buffer already holds a name, so there is no leading or trailing space.
      // Example: delete and read true, the rest false, gives "Delete Read"; all false gives an
      // empty string.
      StringBuilder buf = new StringBuilder();

      if ( this.getCreateAssociated() ) {
        if ( buf.length() > 0 ) {
          buf.append( " " );
        }
        buf.append( "CreateAssociated" );
      }
      if ( this.getCreateContents() ) {
        if ( buf.length() > 0 ) {
          buf.append( " " );
        }
        buf.append( "CreateContents" );
      }
      if ( this.getCreateHierarchy() ) {
        if ( buf.length() > 0 ) {
          buf.append( " " );
        }
        buf.append( "CreateHierarchy" );
      }
      if ( this.getDelete() ) {
        if ( buf.length() > 0 ) {
          buf.append( " " );
        }
        buf.append( "Delete" );
      }
      if ( this.getModify() ) {
        if ( buf.length() > 0 ) {
          buf.append( " " );
        }
        buf.append( "Modify" );
      }
      if ( this.getRead() ) {
        if ( buf.length() > 0 ) {
          buf.append( " " );
        }
        buf.append( "Read" );
      }

      return buf.toString();
    }
}
