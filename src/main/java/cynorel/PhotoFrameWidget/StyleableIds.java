/*
 * Holds int arrays of attribute resource ids to pass to obtainStyledAttributes; an id's position
 * in its array is the index used to read it from the returned TypedArray. Within every array the
 * ids rise strictly, which obtainStyledAttributes requires, so any new id must go in its sorted
 * place.
 */
package cynorel.PhotoFrameWidget;

public final class StyleableIds {
	/**
	 * Nineteen consecutive ids, so index i holds the first plus i, e.g. index 5 holds 2130772010.
	 */
	public static final int[] customAttrs7f010025 = { 2130772005, 2130772006, 2130772007, 2130772008,
		2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
		2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023 };

	public static final int[] layoutGravityAttrs = { 16842931 };

	public static final int[] customAttrs7f010000 = { 2130771968, 2130771969, 2130771970, 2130771971,
		2130771972, 2130771973, 2130771974 };

	public static final int[] minWidthAttrs = { 16843071 };

	/**
	 * Length zero, so a TypedArray built from it has no index to read.
	 */
	public static final int[] emptyAttrs = new int[0];

	/**
	 * Shares ids with customAttrs7f010025 but not indices: 2130772010 is index 1 here and index 5
	 * there.
	 */
	public static final int[] customAttrs7f010026 = { 2130772006, 2130772010, 2130772011, 2130772015,
		2130772017 };

	public static final int[] customAttrs7f01006a = { 2130772074, 2130772075 };

	public static final int[] customAttrs7f01006e = { 2130772078, 2130772079, 2130772080 };

	public static final int[] customAttrs7f010090 = { 2130772112, 2130772113, 2130772114, 2130772115,
		2130772116, 2130772117, 2130772118, 2130772119 };

	public static final int[] customAttrs7f01006d = { 2130772077 };

	public static final int[] customAttrs7f01008e = { 2130772110 };

	/**
	 * CustomFrameAdapter reads index 0, the only entry, for each gallery cell background.
	 */
	public static final int[] galleryItemBackgroundAttrs = { 16842828 };

	/**
	 * Holds the same single id as customAttrs7f01008e, so either array gives the same lookup.
	 */
	public static final int[] repeatedCustomAttrs7f01008e = { 2130772110 };

	/**
	 * 2130772014 is index 0 here but index 9 in customAttrs7f010025.
	 */
	public static final int[] customAttrs7f01002e = { 2130772014, 2130772053, 2130772054 };

	public static final int[] customAttrs7f010071 = { 2130772081, 2130772082, 2130772083, 2130772084,
		2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092,
		2130772093, 2130772094 };

	public static final int[] menuGroupAttrs = { 16842766, 16842960, 16843156, 16843230, 16843231,
		16843232 };

	public static final int[] menuItemAttrs = { 16842754, 16842766, 16842960, 16843014, 16843156,
		16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772045,
		2130772046, 2130772047, 2130772048 };

	public static final int[] menuViewAttrs = { 16842926, 16843052, 16843053, 16843054, 16843055,
		16843056, 16843057, 16843829 };

	public static final int[] searchViewAttrs = { 16843039, 16843296, 16843364, 2130772058,
		2130772059 };

	public static final int[] spinnerAttrs = { 16842927, 16843125, 16843126, 16843362, 16843436,
		16843437, 2130772049, 2130772050, 2130772051, 2130772052 };

	public static final int[] customAttrs7f010047 = { 2130772039, 2130772040, 2130772041, 2130772042,
		2130772043, 2130772044 };

	public static final int[] focusableViewAttrs = { 16842970, 2130772024, 2130772025 };

	public static final int[] customAttrs7f01007f = { 2130772095, 2130772096, 2130772097, 2130772098 };

	public static final int[] customAttrs7f010083 = { 2130772099, 2130772100, 2130772101, 2130772102,
		2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109 };

	public static final int[] customAttrs7f01008f = { 2130772111 };

	public static final int[] customAttrs7f010098 = { 2130772120, 2130772121, 2130772122, 2130772123,
		2130772124, 2130772125, 2130772126, 2130772127, 2130772128 };
}
