/*
 * Four dimension resource ids from the base resource library, from small to extra large; these are
 * ids, so callers resolve them through Resources to get pixels.
 */
package app.ui.fillet;

import com.torviria.vbaseres.R;

public abstract class FilletDimens{
  public final static int filletSmall = R.dimen.torviria_vbaseres_fillet_s_value_rom15_0;
  public final static int filletMedium = R.dimen.torviria_vbaseres_fillet_m_value_rom15_0;
  public final static int filletLarge = R.dimen.torviria_vbaseres_fillet_l_value_rom15_0;
  public final static int filletXLarge = R.dimen.torviria_vbaseres_fillet_xl_value_rom15_0;
}
