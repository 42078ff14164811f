/*
 * Classifies the host system by substring tests on the lowercased os.name property, which is read
 * once when the class loads.
 */
package org.meldario.util.system;

public class OSValidator {

    static String osName = System.getProperty("os.name").toLowerCase();

    public static String getOSName() {
        return osName;
    }

    public static boolean isWindows() {

        return (osName.indexOf("win") >= 0);

    }

    public static boolean isUnix() {

        // A name such as linux matches through ux at index 3.
        return (osName.indexOf("ix") > 0 || osName.indexOf("ux") > 0
                || osName.indexOf("aix") > 0 );

    }

    public static boolean isSolaris() {

        return (osName.indexOf("sunos") >= 0);

    }

}
