package unnamed;

// the direction and fire keys the player holds (keypad digits), the last pressed on top
public final class Config {
    private static Config instance;
    private final int[] keys = new int[9];
    private int count;

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * Removing first keeps each key at most once, so a held key pressed again moves to the top.
     * The array holds at most nine distinct keys.
     */
    public final void pressKey(int key) {
        releaseKey(key);
        keys[count++] = key;
    }

    public final void releaseKey(int key) {
        for (int i = 0; i < count; i++) {
            if (keys[i] == key) {
                // Later keys shift down over the removed one, so press order is kept.
                System.arraycopy(keys, i + 1, keys, i, --count - i);
                return;
            }
        }
    }

    // the key held last, -1 when none is held
    public final int currentKey() {
        return count > 0 ? keys[count - 1] : -1;
    }

    // drops the held keys, as when a script takes the player over
    public final void releaseAll() {
        count = 0;
    }
}
