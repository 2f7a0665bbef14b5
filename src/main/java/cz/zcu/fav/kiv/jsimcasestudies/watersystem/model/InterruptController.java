/*
 * Dispatches numbered interrupt levels to bound handlers. bindInterrupt attaches a handler to a
 * level and maskInterrupt masks or unmasks it. setInterrupt then calls that handler's
 * interruptService at once, on the caller's thread, if the level is unmasked. A masked or unbound
 * level drops the request and nothing is kept pending. Every method ignores a level outside
 * 0..nLevels-1.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

import cz.zcu.fav.kiv.jsimcasestudies.watersystem.InterruptControllerInterface;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.InterruptEntryInterface;

public class InterruptController implements InterruptControllerInterface {

    /**
     * The bounds checks read this field, so it has to stay equal to the length of both arrays.
     */
    public int nLevels;
    InterruptEntryInterface[] interruptEntries;
    boolean[] interruptMasks;

    public InterruptController(int nLevels, boolean initialMask) {

        this.nLevels = nLevels;
        interruptEntries = new InterruptEntryInterface[nLevels];
        interruptMasks = new boolean[nLevels];

        for (int i = 0; i < nLevels; i++) {
            interruptEntries[i] = null;
            interruptMasks[i] = initialMask;
        }
    }

    public void bindInterrupt(int level, InterruptEntryInterface entry) {

        if (level >= 0 && level < nLevels) {
            interruptEntries[level] = entry;
        }
    }

    public void maskInterrupt(int level, boolean masked) {

        if (level >= 0 && level < nLevels) {
            interruptMasks[level] = masked;
        }
    }

    public void setInterrupt(int level) {

        if (level >= 0 && level < nLevels && interruptEntries[level] != null) {
            if (interruptMasks[level] == false) {
                interruptEntries[level].interruptService();
            }
        }
    }

}
