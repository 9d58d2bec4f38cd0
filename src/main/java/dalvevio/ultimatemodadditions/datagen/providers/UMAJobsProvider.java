/*
 * Produces one job definition file for each of seventeen jobs through the base class's codec
 * pipeline. generate calls job once per job. job pairs the six title names with TITLE_LEVELS,
 * turns each pipe-separated action row into a JobAction, attaches a freshly built reward table
 * from rewards(), and passes the finished JobDefinition and its codec to the Emitter, which
 * encodes it and queues the write. The action tables at the bottom are plain data that only job
 * reads.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.data.JobAction;
import dalvevio.ultimatemodadditions.data.JobDefinition;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class UMAJobsProvider extends UMAJsonProvider {
    /**
     * Title i of a job is paired with TITLE_LEVELS[i], so the first name goes with level 1 and the
     * sixth with level 100. job indexes this array by position, so a job with more than six titles
     * would throw ArrayIndexOutOfBoundsException; every job here passes exactly six.
     */
    private static final int[] TITLE_LEVELS = {1, 10, 25, 50, 75, 100};

    // Curva de pago igual en todos los oficios: 15 en el nivel 2, crece un 4% por nivel.
    private static final double LEVEL_PAY_START = 15;
    /**
     * Worked values: level 2 pays 15 × 1.04^0 = 15, level 3 pays 15.6, level 10 pays 15 × 1.04^8 ≈
     * 20.53 after rounding, and level 100 pays about 700.
     */
    private static final double LEVEL_PAY_GROWTH = 1.04;

    /**
     * Output goes to the uma/jobs folder of the data pack; "Jobs" is only the provider's name.
     */
    public UMAJobsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "uma/jobs", "Jobs");
    }

    /**
     * Every job gets the same 20,000 and 1.06 as its xp0 and xpGrowth and the same reward table.
     * Jobs differ only in file name, texts, icon, titles and action rows. The file name becomes
     * the output id, so two calls with the same name would target the same path.
     */
    @Override
    void generate(Emitter emit) {
        // fichero, nombre, descripcion, icono, xp base, crecimiento xp, titulos, acciones
        // acciones: "tipo|objetivo|recompensa|xp|modo" (modo vacio=cualquiera, grown=solo cosecha)
        job(emit, "armorer", "Armadurero", "Cobra por fabricar armaduras.", "minecraft:iron_chestplate", 20_000, 1.06,
                new String[]{"Aprendiz", "Armadurero", "Oficial armadurero", "Maestro armadurero", "Gran armadurero", "Coloso de acero"}, ARMORER);
        job(emit, "breeder", "Criador", "Cobra por criar y domar animales.", "minecraft:lead", 20_000, 1.06,
                new String[]{"Pastor", "Criador", "Ganadero", "Maestro criador", "Gran ganadero", "Señor de las bestias"}, BREEDER);
        job(emit, "brewer", "Alquimista", "Cobra por preparar pociones.", "minecraft:brewing_stand", 20_000, 1.06,
                new String[]{"Aprendiz", "Boticario", "Alquimista", "Maestro alquimista", "Gran sabio", "Sabio de las pociones"}, BREWER);
        job(emit, "builder", "Constructor", "Cobra por colocar bloques.", "minecraft:bricks", 20_000, 1.06,
                new String[]{"Ayudante", "Albañil", "Oficial albañil", "Constructor", "Maestro de obra", "Arquitecto"}, BUILDER);
        job(emit, "cook", "Cocinero", "Cobra por cocinar y hornear comida.", "minecraft:cooked_beef", 20_000, 1.06,
                new String[]{"Pinche", "Cocinero", "Chef de partida", "Maestro cocinero", "Chef ejecutivo", "Chef estrella"}, COOK);
        job(emit, "crafter", "Artesano", "Cobra por fabricar objetos.", "minecraft:crafting_table", 20_000, 1.06,
                new String[]{"Aprendiz de taller", "Artesano", "Oficial", "Maestro artesano", "Gran maestro", "Artífice"}, CRAFTER);
        job(emit, "digger", "Excavador", "Cobra por excavar tierra, arena y grava.", "minecraft:iron_shovel", 20_000, 1.06,
                new String[]{"Palero", "Excavador", "Cavador", "Maestro excavador", "Gran excavador", "Señor de la tierra"}, DIGGER);
        job(emit, "enchanter", "Encantador", "Cobra por encantar objetos.", "minecraft:enchanting_table", 20_000, 1.06,
                new String[]{"Acólito", "Aprendiz de magia", "Hechicero", "Mago", "Archimago", "Gran arcano"}, ENCHANTER);
        job(emit, "explorer", "Explorador", "Cobra por descubrir chunks nuevos.", "minecraft:compass", 20_000, 1.06,
                new String[]{"Curioso", "Caminante", "Viajero", "Explorador", "Aventurero", "Cartógrafo legendario"}, EXPLORER);
        job(emit, "farmer", "Granjero", "Cobra por cosechar cultivos maduros.", "minecraft:wheat", 20_000, 1.06,
                new String[]{"Peón", "Sembrador", "Chacarero", "Granjero", "Hacendado", "Rey del campo"}, FARMER);
        job(emit, "fisher", "Pescador", "Cobra por cada cosa que pescas.", "minecraft:fishing_rod", 20_000, 1.06,
                new String[]{"Pescador de orilla", "Aficionado", "Lanchero", "Pescador", "Capitán", "Lobo de mar"}, FISHER);
        job(emit, "hunter", "Cazador", "Cobra por abatir monstruos.", "minecraft:iron_sword", 20_000, 1.06,
                new String[]{"Cazador novato", "Rastreador", "Cazador", "Experto", "Maestro cazador", "Depredador"}, HUNTER);
        job(emit, "miner", "Minero", "Cobra por picar piedra y minerales.", "minecraft:iron_pickaxe", 20_000, 1.06,
                new String[]{"Picapedrero", "Minero", "Barretero", "Capataz", "Maestro minero", "Señor de la mina"}, MINER);
        job(emit, "netherwalker", "Caminante del Nether", "Cobra por matar criaturas del Nether.", "minecraft:blaze_rod", 20_000, 1.06,
                new String[]{"Visitante", "Caminante", "Superviviente", "Cazador infernal", "Azote del Nether", "Señor del fuego"}, NETHERWALKER);
        job(emit, "smelter", "Fundidor", "Cobra por fundir minerales y cocinar.", "minecraft:furnace", 20_000, 1.06,
                new String[]{"Fogonero", "Fundidor", "Herrero", "Maestro fundidor", "Gran herrero", "Señor de la forja"}, SMELTER);
        job(emit, "weaponsmith", "Armero", "Cobra por fabricar armas.", "minecraft:diamond_sword", 20_000, 1.06,
                new String[]{"Aprendiz de armero", "Armero", "Oficial armero", "Maestro armero", "Gran armero", "Forjador legendario"}, WEAPONSMITH);
        job(emit, "woodcutter", "Leñador", "Cobra por talar troncos.", "minecraft:iron_axe", 20_000, 1.06,
                new String[]{"Hachero", "Leñador", "Talador", "Capataz", "Maestro leñador", "Guardabosques"}, WOODCUTTER);
    }

    /**
     * The icon string is parsed with ResourceLocation.parse before the registry lookup, so a
     * malformed id throws right away.
     */
    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /**
     * Builds a new list of 99 rewards, one per level from 2 to 100, so level 1 has no entry. Each
     * job gets its own list, but all lists have the same contents. The second constructor argument
     * is always 0 and the last is always an empty list.
     */
    private static List<JobDefinition.Reward> rewards() {
        List<JobDefinition.Reward> list = new ArrayList<>();
        for (int level = 2; level <= 100; level++) {
            // The exponent is level − 2, so level 2 pays exactly LEVEL_PAY_START and each later
            // level multiplies by LEVEL_PAY_GROWTH once more.
            double pay = LEVEL_PAY_START * Math.pow(LEVEL_PAY_GROWTH, level - 2);
            // Rounds to two decimals: 20.5285 becomes 2052.85, rounds to 2053, and divides back to
            // 20.53.
            pay = Math.round(pay * 100.0) / 100.0;
            // Only levels 5, 10, 25, 50, 75 and 100 add an item stack on top of the money; every
            // other level gets an empty item list.
            List<JobDefinition.RewardItem> items = switch (level) {
                case 5 -> List.of(new JobDefinition.RewardItem(Items.BREAD, 16));
                case 10 -> List.of(new JobDefinition.RewardItem(Items.GOLDEN_APPLE, 1));
                case 25 -> List.of(new JobDefinition.RewardItem(Items.DIAMOND, 4));
                case 50 -> List.of(new JobDefinition.RewardItem(Items.EMERALD, 16));
                case 75 -> List.of(new JobDefinition.RewardItem(Items.NETHERITE_INGOT, 1));
                case 100 -> List.of(new JobDefinition.RewardItem(Items.ENCHANTED_GOLDEN_APPLE, 2));
                default -> List.of();
            };
            list.add(new JobDefinition.Reward(level, 0, pay, items, List.of()));
        }
        return list;
    }

    /**
     * Precondition: titleNames has at most six entries. Each row needs at least five
     * pipe-separated fields, a type that names a JobAction.Type constant, and third and fourth
     * fields that parse as doubles; otherwise datagen stops with an exception.
     */
    private static void job(Emitter emit, String file, String name, String description, String icon, double xp0, double xpGrowth, String[] titleNames, String[] rows) {
        List<JobDefinition.Title> titles = new ArrayList<>();
        for (int i = 0; i < titleNames.length; i++) {
            titles.add(new JobDefinition.Title(TITLE_LEVELS[i], titleNames[i]));
        }
        List<JobAction> actions = new ArrayList<>();
        for (String row : rows) {
            // The -1 limit keeps trailing empty fields: "tame||4|4|" yields ["tame", "", "4", "4",
            // ""], whereas the default limit would drop the empty mode and make p[4] throw.
            String[] p = row.split("\\|", -1);
            // The constructor receives the target, then the grown flag from the mode field, and
            // only then the reward and the xp, so the argument order differs from the row order.
            // Upper-casing with Locale.ROOT maps "place_block" to PLACE_BLOCK under any default
            // locale, and an unknown type makes valueOf throw IllegalArgumentException. Only the
            // exact text "grown" sets the flag, and an empty target is passed on as an empty
            // string.
            actions.add(new JobAction(
                    JobAction.Type.valueOf(p[0].toUpperCase(Locale.ROOT)),
                    p[1],
                    p[4].equals("grown"),
                    Double.parseDouble(p[2]),
                    Double.parseDouble(p[3])
            ));
        }
        // rewards() runs anew for each job, and the icon is resolved here from its string id.
        emit.accept(file, JobDefinition.CODEC, new JobDefinition(name, description, item(icon), 100, xp0, xpGrowth, 0, titles, rewards(), actions));
    }

    /**
     * Each row reads type|target|reward|xp|mode; the trailing pipe leaves the mode empty, which
     * job turns into a false grown flag.
     */
    private static final String[] ARMORER = {
            "craft|minecraft:diamond_chestplate|22|16|", "craft|minecraft:diamond_leggings|19|14|",
            "craft|minecraft:diamond_helmet|14|10|", "craft|minecraft:diamond_boots|11|8|",
            "craft|minecraft:iron_chestplate|5|4|", "craft|minecraft:iron_leggings|4.5|3.5|",
            "craft|minecraft:iron_helmet|3|2.5|", "craft|minecraft:iron_boots|2.5|2|",
            "craft|minecraft:shield|2|2|",
    };
    /**
     * Both rows leave the target empty, passing an empty string to JobAction.
     */
    private static final String[] BREEDER = {
            "tame||4|4|", "breed||1.2|1.8|",
    };
    private static final String[] BREWER = {
            "brew||2.5|3|",
    };
    /**
     * Targets starting with # use Minecraft tag notation, such as #minecraft:planks; the last row
     * has no target.
     */
    private static final String[] BUILDER = {
            "place_block|#minecraft:planks|0.06|0.2|", "place_block|#minecraft:stone_bricks|0.08|0.25|",
            "place_block|minecraft:bricks|0.1|0.3|", "place_block|minecraft:glass|0.08|0.25|",
            "place_block||0.04|0.15|",
    };
    private static final String[] COOK = {
            "craft|minecraft:cake|4|4|", "craft|minecraft:pumpkin_pie|1.5|1.5|",
            "craft|minecraft:bread|0.5|0.6|", "craft|minecraft:cookie|0.2|0.3|",
            "smelt|minecraft:cooked_beef|0.4|0.5|", "smelt|minecraft:cooked_porkchop|0.4|0.5|",
            "smelt|minecraft:cooked_chicken|0.3|0.4|", "smelt|minecraft:baked_potato|0.2|0.3|",
    };
    private static final String[] CRAFTER = {
            "craft|minecraft:iron_pickaxe|3|3|", "craft|minecraft:iron_sword|3|3|",
            "craft|minecraft:diamond_pickaxe|12|10|", "craft|minecraft:diamond_sword|12|10|",
            "craft|minecraft:bread|0.4|0.5|", "craft|minecraft:torch|0.1|0.2|",
            "craft||0.15|0.3|",
    };
    private static final String[] DIGGER = {
            "break_block|minecraft:clay|0.5|0.7|", "break_block|#minecraft:sand|0.2|0.3|",
            "break_block|minecraft:gravel|0.2|0.3|", "break_block|minecraft:dirt|0.1|0.2|",
            "break_block|minecraft:grass_block|0.1|0.2|", "break_block|minecraft:soul_sand|0.4|0.5|",
    };
    private static final String[] ENCHANTER = {
            "enchant||9|7|",
    };
    private static final String[] EXPLORER = {
            "explore||0.8|1.5|",
    };
    /**
     * Only the nether wart and crop rows carry the grown mode, so melons and pumpkins pay on any
     * break.
     */
    private static final String[] FARMER = {
            "break_block|minecraft:melon|1|1.5|", "break_block|minecraft:pumpkin|1|1.5|",
            "break_block|minecraft:nether_wart|1|1.5|grown", "break_block|#minecraft:crops|0.75|1|grown",
    };
    private static final String[] FISHER = {
            "fish|#minecraft:fishes|1|1.5|", "fish||5|4|",
    };
    /**
     * Boss rows dwarf the rest: the ender dragon and the wither pay 5000 each, against 2 for a
     * zombie.
     */
    private static final String[] HUNTER = {
            "kill_entity|minecraft:ender_dragon|5000|1500|", "kill_entity|minecraft:wither|5000|1500|",
            "kill_entity|minecraft:warden|3000|1000|", "kill_entity|minecraft:elder_guardian|500|200|",
            "kill_entity|minecraft:wither_skeleton|8|6|", "kill_entity|minecraft:blaze|5|4|",
            "kill_entity|minecraft:witch|5|4|", "kill_entity|minecraft:enderman|5|4|",
            "kill_entity|minecraft:creeper|3|3|", "kill_entity|minecraft:zombie|2|2|",
            "kill_entity|minecraft:skeleton|2|2|", "kill_entity|minecraft:spider|2|2|",
    };
    private static final String[] MINER = {
            "break_block|#c:ores/netherite_scrap|150|60|", "break_block|#c:ores/diamond|50|25|",
            "break_block|#c:ores/emerald|50|25|", "break_block|#c:ores/gold|10|8|",
            "break_block|#c:ores/iron|5|5|", "break_block|#c:ores/lapis|5|5|",
            "break_block|#c:ores/redstone|3|4|", "break_block|#c:ores/copper|2|3|",
            "break_block|#c:ores/coal|2|3|", "break_block|#minecraft:base_stone_overworld|0.1|0.5|",
    };
    private static final String[] NETHERWALKER = {
            "kill_entity|minecraft:wither_skeleton|3|3|", "kill_entity|minecraft:blaze|2.5|2.5|",
            "kill_entity|minecraft:ghast|4|4|", "kill_entity|minecraft:piglin_brute|4|4|",
            "kill_entity|minecraft:magma_cube|1|1|", "kill_entity|minecraft:hoglin|2|2|",
            "kill_entity|minecraft:zombified_piglin|1|1|",
    };
    private static final String[] SMELTER = {
            "smelt|minecraft:netherite_scrap|6|6|", "smelt|minecraft:gold_ingot|0.9|1.2|",
            "smelt|minecraft:iron_ingot|0.6|0.9|", "smelt|minecraft:copper_ingot|0.4|0.6|",
            "smelt|minecraft:glass|0.2|0.3|", "smelt||0.1|0.2|",
    };
    private static final String[] WEAPONSMITH = {
            "craft|minecraft:diamond_sword|14|10|", "craft|minecraft:diamond_axe|14|10|",
            "craft|minecraft:iron_sword|3.5|3|", "craft|minecraft:iron_axe|3.5|3|",
            "craft|minecraft:bow|1.5|1.5|", "craft|minecraft:crossbow|3|2.5|",
            "craft|minecraft:arrow|0.15|0.2|", "craft|minecraft:stone_sword|0.4|0.5|",
    };
    private static final String[] WOODCUTTER = {
            "break_block|#minecraft:logs|0.5|1|",
    };
}
