package com.mineto.database;

/**
 * Plain holder for an id, a name and image bytes. The image array is kept by reference and is not
 * copied.
 */
public class Contact {

	public int _id;
	public String _name;
	public byte[] _image;

	// Empty constructor
	public Contact() {

	}

	// constructor
	public Contact(int id, String name, byte[] image) {
		this._id = id;
		this._name = name;
		this._image = image;
	}

	// constructor
	public Contact(String name, byte[] image) {
		// _id stays 0 when no id is given.
		this._name = name;
		this._image = image;
	}

	// constructor
	public Contact(int id) {
		this._id = id;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// getting image
	public byte[] getImage() {
		return this._image;
	}

	// setting image
	public void setImage(byte[] image) {
		this._image = image;
	}

}
