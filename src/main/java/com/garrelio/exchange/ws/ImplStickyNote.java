/*
 * Presents an item as a sticky note whose color, size and position live in five integer extended
 * properties, while its text goes in the body and subject. Getters read all five properties in one
 * request through loadNoteProperties and cache them in fields. Setters load first, then write the
 * property and update the cached field. The loaded flag makes that read happen once per instance,
 * except while the item is new.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExtendedProperties;
import com.garrelio.exchange.item.ExtendedPropertyInfo;
import com.garrelio.exchange.item.ExtendedPropertyType;
import com.garrelio.exchange.note.NoteColor;
import com.garrelio.exchange.note.StickyNote;

import java.util.List;

/**
 * The Class ImplStickyNote.
 */
public class ImplStickyNote extends ExchangeItemBase<EwsItem> implements StickyNote {
	
	/**
	 * Descriptors for the five note properties; all share one property set identifier, differ only
	 * by numeric id and are typed Integer.
	 */
	private final static ExtendedPropertyInfo colorProperty;
	private final static ExtendedPropertyInfo widthProperty;
	private final static ExtendedPropertyInfo heightProperty;
	private final static ExtendedPropertyInfo leftProperty;
	private final static ExtendedPropertyInfo topProperty;	
	
	static {
		colorProperty = new ExtendedPropertyInfo(ExtendedPropertyType.Integer, "0006200E-0000-0000-C000-000000000046", 0x8B00);
		widthProperty = new ExtendedPropertyInfo(ExtendedPropertyType.Integer, "0006200E-0000-0000-C000-000000000046", 0x8B02);
		heightProperty = new ExtendedPropertyInfo(ExtendedPropertyType.Integer, "0006200E-0000-0000-C000-000000000046", 0x8B03);
		leftProperty = new ExtendedPropertyInfo(ExtendedPropertyType.Integer, "0006200E-0000-0000-C000-000000000046", 0x8B04);
		topProperty = new ExtendedPropertyInfo(ExtendedPropertyType.Integer, "0006200E-0000-0000-C000-000000000046", 0x8B05);
	}
	
	/**
	 * Set once the five properties have been read, so later getters reuse the cached fields; it
	 * stays false while the item is new.
	 */
	private boolean loaded = false;

	private int colorValue;
	private int width;
	private int height;
	private int left;
	private int top;	
	
    /**
     * Instantiates a new impl sticky note.
     * 
     * @param service
     *            the service
     * @param item
     *            the item
     * @param loaded
     *            whether the default properties are loaded
     * @param fullyLoaded
     *            whether all properties are loaded
     * @param parentFolder
     *            the parent folder
     */
	ImplStickyNote(ImplExchange service, EwsItem item, boolean loaded, boolean fullyLoaded,
			ExchangeFolderImpl parentFolder) {
		super(service, item, loaded, fullyLoaded, parentFolder);
	}
	
    @Override
	protected void initNewDefaultValues() throws ExchangeServiceException {
    	// Defaults for a fresh note go through the public setters so they are written as extended
    	// properties and not only cached.
    	setColor(NoteColor.Yellow);
    	setWidth(200);
    	setHeight(166);
    }	
	
    @Override	
	protected EwsItem createChangedData() {
		return new EwsItem(mExchangeService.getTimeZone());
	}       
	
    /**
     * Only a String is parsed, after trimming; null, any other type, an empty string or unparsable
     * text such as "12px" all give 0. Example: " 166 " parses to 166.
     */
    private static int toInt(Object value) {
    	if (value != null && value instanceof String) {
    		String s = (String) value;
    		if (s.length() > 0) {
    			String t = s.trim();
    			try {
    				return Integer.parseInt(t);
    			}
    			catch (NumberFormatException ex) {
    				// falls back to 0
    			}    			
    		}
    	}
    	
    	return 0;
    }

    private void loadNoteProperties() throws ExchangeServiceException {
    	if (loaded) return;
    	
    	// A new item has nothing stored yet, so loading is skipped and loaded stays false, letting
    	// a later call read the properties once the item exists.
    	if (isNew()) return;
    
    	ExtendedProperties extendedProperties = getExtendedProperties();
    	if (extendedProperties != null) {
    		// Values come back in argument order, which the index-based assignments below rely on;
    		// with fewer than five values every cached field keeps its default of 0.
    		List<Object> values = extendedProperties.loadProperties(colorProperty, widthProperty, heightProperty, leftProperty, topProperty);
    		if (values != null) {
    			if (values.size() >= 5) {
    				colorValue = toInt(values.get(0));
    				width = toInt(values.get(1));
    				height = toInt(values.get(2));
    				left = toInt(values.get(3));
    				top = toInt(values.get(4));
    			}
    		}
    	} 
    	
    	// Set even when nothing was read, so an empty or missing result is not fetched again.
    	loaded = true;		
    }
	
	/**
	 * Maps the cached integer to a color: 0 Blue, 1 Green, 2 Pink, 3 Yellow, 4 White; any other
	 * value returns null.
	 */
	public NoteColor getColor() throws ExchangeServiceException {
		int value = getColorValue();
		switch (value) {
		case 0:
			return NoteColor.Blue;
		case 1:
			return NoteColor.Green;
		case 2:
			return NoteColor.Pink;
		case 3:
			return NoteColor.Yellow;
		case 4:
			return NoteColor.White;
		}
		
		return null;
	}

	public String getContent() throws ExchangeServiceException {
		return getBody();
	}

	public int getColorValue() throws ExchangeServiceException {
		loadNoteProperties();
		return colorValue;
	}

	public int getHeight() throws ExchangeServiceException {
		loadNoteProperties();
		return height;
	}

	public int getLeft() throws ExchangeServiceException {
		loadNoteProperties();
		return left;
	}

	public int getTop() throws ExchangeServiceException {
		loadNoteProperties();
		return top;
	}

	public int getWidth() throws ExchangeServiceException {
		loadNoteProperties();
		return width;
	}

	/**
	 * A null color is ignored and the stored value stays unchanged.
	 */
	public void setColor(NoteColor color) throws ExchangeServiceException {
		if (color != null) {
			setColorValue(color.getValue());
		}
	}

	public void setContent(String value) throws ExchangeServiceException {
		setBody(value);
		// The subject mirrors the content but is cut to its first 253 characters; a 300-character
		// note gets a 253-character subject while the body keeps all 300.
		String prevSubject = value;
		if (prevSubject != null && prevSubject.length() > 253) {
			prevSubject = prevSubject.substring(0, 253);
		}		
		setSubject(prevSubject);
	}

	public void setColorValue(int value) throws ExchangeServiceException {
		// Loading first matters: without it, a later first load would replace the value cached
		// here with the stored one. If no extended properties are available, neither the property
		// nor the cached field changes.
		loadNoteProperties();
		ExtendedProperties extendedProperties = getExtendedProperties();
    	if (extendedProperties != null) {
    		extendedProperties.setProperty(colorProperty, value);
    		colorValue = value;
    	} 	
	}

	public void setHeight(int value) throws ExchangeServiceException {
		// Same load, write and cache order as setColorValue, and the width, left and top setters
		// follow it too.
		loadNoteProperties();
		ExtendedProperties extendedProperties = getExtendedProperties();
    	if (extendedProperties != null) {
    		extendedProperties.setProperty(heightProperty, value);
    		height = value;
    	} 	
	}

	public void setLeft(int value) throws ExchangeServiceException {
		loadNoteProperties();
		ExtendedProperties extendedProperties = getExtendedProperties();
    	if (extendedProperties != null) {
    		extendedProperties.setProperty(leftProperty, value);
    		left = value;
    	} 	
	}

	public void setTop(int value) throws ExchangeServiceException {
		loadNoteProperties();
		ExtendedProperties extendedProperties = getExtendedProperties();
    	if (extendedProperties != null) {
    		extendedProperties.setProperty(topProperty, value);
    		top = value;
    	} 	
	}

	public void setWidth(int value) throws ExchangeServiceException {
		loadNoteProperties();
		ExtendedProperties extendedProperties = getExtendedProperties();
    	if (extendedProperties != null) {
    		extendedProperties.setProperty(widthProperty, value);
    		width = value;
    	} 	
	}		
}
