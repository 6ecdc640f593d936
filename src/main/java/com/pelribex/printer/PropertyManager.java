/*
 * Converts between printer memory switch bytes, written as ASCII '0' (0x30) and '1' (0x31), and
 * numeric speed, density and darkness settings.
 */
package com.pelribex.printer;

/**
 * PropertyManager is used for handling up Printer Property
 *
 * @see PrinterConstants
 */
public final class PropertyManager {
    /**
     * Reads bytes 6 and 7 of an 8-byte array: "00" gives 2, "01" gives 1 and "10" gives 0; null,
     * another length or any other pair returns 2.
     */
    public static int getSpeed(byte[] memory) {
        int speed = 2;    /* default speed */
        if ((memory == null) || (memory.length != 8)) {
            return speed;
        }
        if ((memory[6] == 0x30) && (memory[7] == 0x30)) {
            speed = 2;    /* 0x3030 */
        } else if ((memory[6] == 0x30) && (memory[7] == 0x31)) {
            speed = 1;        /* 0x3031 */
        } else if ((memory[6] == 0x31) && (memory[7] == 0x30)) {
            speed = 0;        /* 0x3130 */
        }
        return speed;
    }

    /**
     * Reads bytes 1 and 2: "00" gives 0, "01" gives 1 and "10" gives 2; any other input returns 1.
     */
    public static int getDensity(byte[] memory) {
        int density = 1;    /* default density */
        if ((memory == null) || (memory.length != 8)) {
            return density;
        }
        if ((memory[1] == 0x30) && (memory[2] == 0x30)) {
            density = 0;        /* 0x3030 */
        } else if ((memory[1] == 0x30) && (memory[2] == 0x31)) {
            density = 1;    /* 0x3031 */
        } else if ((memory[1] == 0x31) && (memory[2] == 0x30)) {
            density = 2;        /* 0x3130 */
        }
        return density;
    }

    /**
     * Builds the memory switch bytes for the given speed mode, print speed
     * and print darkness. Only speed mode 1 changes the defaults.
     */
    public static byte[] getMemorySwitch(int nSpeedMode, int nFactorPrint, int nPrintDarkness) {
        // Byte 0 holds the raw speed mode and bytes 1 to 8 start as '0'; for example (1, 0, 2)
        // yields 1, '0', '1', '0', '0', '0', '0', '1', '0'.
        byte[] memory = new byte[9];
        memory[0] = 0;
        memory[1] = 0x30;
        memory[2] = 0x30;
        memory[3] = 0x30;
        memory[4] = 0x30;
        memory[5] = 0x30;
        memory[6] = 0x30;
        memory[7] = 0x30;
        memory[8] = 0x30;

        if (nSpeedMode == 1) {
            memory[0] = (byte) nSpeedMode;

            switch (nFactorPrint) {
                case 0: {
                    memory[7] = 0x31;
                    break;
                }
                case 1: {
                    memory[8] = 0x31;
                    break;
                }
            }

            switch (nPrintDarkness) {
                case 1: {
                    memory[3] = 0x31;
                    break;
                }
                case 2: {
                    memory[2] = 0x31;
                    break;
                }
            }
        }
        return memory;
    }


}
