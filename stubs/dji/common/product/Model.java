// Stand-in for the DJI Mobile SDK (a device; not available here): the aircraft model, with its display name.
package dji.common.product;

/**
 * Each constant carries a readable name that getDisplayName returns unchanged; for example,
 * PHANTOM_4_PRO_V2 gives "Phantom 4 Pro V2.0".
 */
public enum Model {
    INSPIRE_1("Inspire 1"),
    INSPIRE_1_PRO("Inspire 1 Pro"),
    INSPIRE_1_RAW("Inspire 1 RAW"),
    INSPIRE_2("Inspire 2"),
    MATRICE_100("Matrice 100"),
    MATRICE_200("Matrice 200"),
    MATRICE_200_V2("Matrice 200 V2"),
    MATRICE_210("Matrice 210"),
    MATRICE_210_V2("Matrice 210 V2"),
    MATRICE_210_RTK("Matrice 210 RTK"),
    MATRICE_210_RTK_V2("Matrice 210 RTK V2"),
    MATRICE_600("Matrice 600"),
    MATRICE_600_PRO("Matrice 600 Pro"),
    MAVIC_PRO("Mavic Pro"),
    MAVIC_AIR("Mavic Air"),
    MAVIC_2("Mavic 2"),
    MAVIC_2_PRO("Mavic 2 Pro"),
    MAVIC_2_ZOOM("Mavic 2 Zoom"),
    MAVIC_2_ENTERPRISE("Mavic 2 Enterprise"),
    MAVIC_2_ENTERPRISE_DUAL("Mavic 2 Enterprise Dual"),
    PHANTOM_3_STANDARD("Phantom 3 Standard"),
    PHANTOM_3_ADVANCED("Phantom 3 Advanced"),
    PHANTOM_3_PROFESSIONAL("Phantom 3 Professional"),
    Phantom_3_4K("Phantom 3 4K"),
    PHANTOM_4("Phantom 4"),
    PHANTOM_4_PRO("Phantom 4 Pro"),
    PHANTOM_4_PRO_V2("Phantom 4 Pro V2.0"),
    PHANTOM_4_ADVANCED("Phantom 4 Advanced"),
    PHANTOM_4_RTK("Phantom 4 RTK"),
    UNKNOWN_AIRCRAFT("Unknown Aircraft");

    private final String displayName;

    Model(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
