package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The persisted registry of every account balance. Stored in the overworld's data
 * storage, so balances survive restarts and are shared by all dimensions of a world.
 *
 * <p>Mutate it only through {@link BankService}, which also pushes the new balance to
 * the network.</p>
 */
public final class Bank extends SavedData {
    private static final String NAME = "ultimatemodadditions_bank";
    private static final String ACCOUNTS = "accounts";

    /** funds of each account, in cents. */
    private final Map<UUID, BigInteger> balances = new HashMap<>();

    /**
     * @return the server's bank, creating it at first use
     */
    public static Bank get(MinecraftServer server) {
        // Every dimension reads the overworld's storage, so there is one bank per world. The null
        // factory argument means no data fixer is applied.
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(Bank::new, Bank::load, null), NAME);
    }

    private static Bank load(CompoundTag tag, HolderLookup.Provider registries) {
        Bank bank = new Bank();
        // Balances are stored as decimal strings because a BigInteger can exceed any NBT number
        // type. Entries that are not compounds are skipped by getList.
        ListTag accounts = tag.getList(ACCOUNTS, Tag.TAG_COMPOUND);
        for (int i = 0; i < accounts.size(); i++) {
            CompoundTag account = accounts.getCompound(i);
            bank.balances.put(
                    NbtUtils.loadUUID(account.get("id")),
                    Wealth.parse(account.getString("balance")));
        }

        return bank;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag accounts = new ListTag();
        balances.forEach((id, balance) -> {
            // Empty accounts are not written.
            if (balance.signum() > 0) {
                CompoundTag account = new CompoundTag();
                account.put("id", NbtUtils.createUUID(id));
                account.putString("balance", balance.toString());
                accounts.add(account);
            }
        });
        tag.put(ACCOUNTS, accounts);

        return tag;
    }

    /**
     * @return the funds of an account (zero when it is unknown)
     */
    public BigInteger balance(UUID id) {
        return balances.getOrDefault(id, BigInteger.ZERO);
    }

    /**
     * Credits an account, returning what was actually added. A balance stops at
     * {@link Wealth#bankCapacity()}.
     */
    public BigInteger deposit(UUID id, BigInteger cents) {
        BigInteger current = balance(id);
        // The room is clamped at zero, so an account already over capacity gains nothing. For
        // example, with a capacity of 1000 and 900 held, a deposit of 250 adds 100.
        BigInteger room = Wealth.bankCapacity().subtract(current).max(BigInteger.ZERO);
        // A negative deposit adds nothing; it never debits.
        BigInteger added = cents.max(BigInteger.ZERO).min(room);
        balances.put(id, current.add(added));
        // The bank is marked dirty even when nothing changed, for example when the account is
        // already full.
        setDirty();

        return added;
    }

    /**
     * Debits an account, returning what was actually taken. A balance never goes
     * negative: an under-funded account is emptied.
     */
    public BigInteger withdraw(UUID id, BigInteger cents) {
        BigInteger current = balance(id);
        // A negative request takes nothing. An over-large one takes only the current balance,
        // leaving zero.
        BigInteger taken = cents.max(BigInteger.ZERO).min(current);
        balances.put(id, current.subtract(taken));
        setDirty();

        return taken;
    }

    /**
     * Sets an account's funds outright.
     *
     * @param cents the new funds, clamped to zero and {@link Wealth#bankCapacity()}
     */
    public void set(UUID id, BigInteger cents) {
        // Values are clamped, for example -5 becomes 0 and anything above capacity becomes
        // capacity.
        balances.put(id, cents.max(BigInteger.ZERO).min(Wealth.bankCapacity()));
        setDirty();
    }
}
