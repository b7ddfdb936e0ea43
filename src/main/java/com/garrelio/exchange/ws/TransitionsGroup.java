package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * A group of time zone transitions, read from a TransitionsGroup or a definition's Transitions:
 * its Id as an attribute and its transitions as child elements of four kinds.
 */
class TransitionsGroup implements WsElement {
	
	private String id;
	/**
	 * Stays null after a null parent or a null child enumeration, and wsMake then writes nothing.
	 */
	private List<Transition> transitions;

	public TransitionsGroup(IXMLElement iparent) throws ParseException {
		// Reading runs from the constructor, so a parse failure leaves no object.
		wsRead(iparent);
	}
	
	public void wsMake(IXMLElement iparent) {
		// When no transitions were read, nothing is written, not even the Id.
		if(transitions != null) {
			// The Id is written only together with the transitions, and is passed to setAttribute
			// even when null.
			iparent.setAttribute("Id", id);
			for(Transition wselem : transitions) {
				if(wselem != null) {
					// The element name follows the runtime class. A plain Transition is checked
					// last, and an entry matching no check is skipped.
					if(wselem instanceof RecurringDateTransition) {
						WsXmlUtils.writeTypeObject(iparent, "RecurringDateTransition", wselem);
					} else if(wselem instanceof RecurringDayTransition) {
						WsXmlUtils.writeTypeObject(iparent, "RecurringDayTransition", wselem);
					} else if(wselem instanceof AbsoluteDateTransition) {
						WsXmlUtils.writeTypeObject(iparent, "AbsoluteDateTransition", wselem);
					} else if(wselem instanceof Transition) {
						WsXmlUtils.writeTypeObject(iparent, "Transition", wselem);
					}
				}
			}
		}
		
		
	}

	public void wsRead(IXMLElement iparent) throws ParseException {
		// A null parent leaves both fields unset.
		if(iparent == null) return;
		// The Id is read even when the group has no children.
		id = iparent.getAttribute("Id", null);
		Enumeration children = iparent.enumerateChildren();
		if(children != null) {
			// A fresh list replaces any earlier one, so calling wsRead again does not append to
			// old results.
			transitions = new ArrayList<Transition>();
			
			while(children.hasMoreElements()) {
				IXMLElement child = (IXMLElement)children.nextElement();
				if(child != null) {
					String cName = child.getName();
					if(cName != null) {
						// Child names are trimmed and matched ignoring case. Unknown names and
						// null reads are dropped, and the order of the rest is kept.
						cName = cName.trim();
						Transition transition = null;
						if("RecurringDateTransition".equalsIgnoreCase(cName)) {
							// The cast throws ClassCastException if readObject returns something
							// other than a Transition.
							transition = (Transition)WsXmlUtils.readObject(child, 93);	
						} else if("RecurringDayTransition".equalsIgnoreCase(cName)) {
							transition = (Transition)WsXmlUtils.readObject(child, 94);	
						}  else if("AbsoluteDateTransition".equalsIgnoreCase(cName)) {
							transition = (Transition)WsXmlUtils.readObject(child, 95);	
						}  else if("Transition".equalsIgnoreCase(cName)) {
							transition = (Transition)WsXmlUtils.readObject(child, 96);	
						}
						if(transition != null) {
							transitions.add(transition);
						}
					}
				}
			}
		}
	}

}
