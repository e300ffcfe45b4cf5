/*
 * Supplies an IMagazineService instance to callers through a single getter.
 */
package app.alvalio;

import com.vivo.magazine.IMagazineService;

public interface MagazineServiceProvider {
    IMagazineService getService();
}
