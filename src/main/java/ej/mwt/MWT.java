package ej.mwt;

/**
 * An interface defining useful constants.
 */
public interface MWT {

	/**
	 * Value returned in case of error.
	 */
	int ERROR = -1;
	
	/**
	 * Value returned if no more event to return.
	 */
	int EMPTY = -1;

	/**
	 * Constant used to create a constraint. Means the widget has no preferred
	 * position.
	 */
	int NONE = 0x0;

	/**
	 * Constant used to create a constraint. Means vertical alignment at the top
	 * of the space.
	 */
	int NORTH = 0x1;

	/**
	 * Constant used to create a constraint. Means vertical alignment at the
	 * bottom of the space.
	 */
	int SOUTH = 0x2;

	/**
	 * Constant used to create a constraint. Means horizontal alignment at the
	 * left of the space.
	 */
	int WEST = 0x4;

	/**
	 * Constant used to create a constraint. Means horizontal alignment at the
	 * right of the space.
	 */
	int EAST = 0x8;

	/**
	 * Constant used to create constraint. Means horizontal AND vertical
	 * centering.
	 */
	int CENTER = 0x10;

	/**
	 * Constant used to create a constraint. Means vertical alignment at the top
	 * of the space.
	 */
	int UP = NORTH;

	/**
	 * Constant used to create a constraint. Means vertical alignment at the
	 * bottom of the space.
	 */
	int DOWN = SOUTH;

	/**
	 * Constant used to create a constraint. Means horizontal alignment at the
	 * left of the space. if in a right to left orientation, the left alignment
	 * is associated to right
	 */
	int LEAD = WEST;

	/**
	 * Constant used to create a constraint. Means horizontal alignment at the
	 * right of the space. if in a right to left orientation, the right
	 * alignment is associated to left
	 */
	int TRAIL = EAST;

	/**
	 * Constant used to create a constraint. Means vertical alignment at the top
	 * of the space.
	 */
	int TOP = NORTH;

	/**
	 * Constant used to create a constraint. Means vertical alignment at the
	 * bottom of the space.
	 */
	int BOTTOM = SOUTH;

	/**
	 * Constant used to create a constraint. Means horizontal alignment at the
	 * left of the space.
	 */
	int LEFT = WEST;

	/**
	 * Constant used to create a constraint. Means horizontal alignment at the
	 * right of the space.
	 */
	int RIGHT = EAST;

	/**
	 * Constant used to create a constraint. Means horizontal centering.
	 */
	int HCENTER = 0x20;

	/**
	 * Constant used to create a constraint. Means vertical centering.
	 */
	int VCENTER = 0x40;

	/**
	 * Constant used to create a constraint. Means horizontal growing.
	 */
	int HORIZONTAL = 0x80;

	/**
	 * Constant used to create a constraint. Means vertical growing.
	 */
	int VERTICAL = 0x100;

	/**
	 * Constant used to create a constraint. Means horizontal growing.
	 */
	int HSCROLL = HORIZONTAL;

	/**
	 * Constant used to create a constraint. Means vertical growing.
	 */
	int VSCROLL = VERTICAL;

	/**
	 * Constant used to allow text word wrapping only at spaces or new line
	 * characters.
	 */
	int SINGLE = 0x200;

	/**
	 * Constant used to allow text word wrapping at every line feed characters.
	 */
	int MULTI = 0x400;

	/**
	 * Constant used to allow text word wrapping.
	 */
	int WRAP = 0x800;
}
