/*
 * Generates item models of three kinds. Coin denominations, bag tiers and the coliseum key get
 * flat single-texture models, and the spawn egg reuses the vanilla template. The debit card and
 * the wallet get OBJ-backed models built by UMAObjModels.apply. The exchange stand and ATM block
 * items parent their block models. The card, the wallet and both block items then get separate
 * rotation, translation and scale values for all seven display contexts through display.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import dalvevio.ultimatemodadditions.currency.BagTier;
import dalvevio.ultimatemodadditions.currency.Denomination;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Item models for the coin denominations, bags, the coliseum key, the spawn egg, the debit
 * card, the wallet and the block items.
 * 
 * @see UMABlockStateProvider
 */
public class UMAItemModelProvider extends ItemModelProvider {
	/**
	 * These are texture counts passed to UMAObjModels.apply together with each model's texture
	 * folder.
	 */
	private static final int CARD_TEXTURES = 2;
	private static final int WALLET_TEXTURES = 1;

	public UMAItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
		super(output, "ultimatemodadditions", existingFileHelper);
	}

	@Override
	protected void registerModels() {
		for (Denomination denomination : Denomination.values()) {
			// Each flat model points at item/ plus the same name, so every denomination's itemName
			// needs a matching texture.
			flat(denomination.itemName());
		}
		flat("coliseum_key");
		// The spawn egg sets no texture of its own and takes everything from the vanilla template
		// parent.
		withExistingParent("flashero_spawn_egg", mcLoc("item/template_spawn_egg"));
		for (BagTier tier : BagTier.values()) {
			flat(tier.itemName());
		}

		// The card parents block/block rather than item/generated, and each display context is
		// then set explicitly below.
		var card = UMAObjModels.apply(getBuilder("debit_card").parent(new ModelFile.UncheckedModelFile(mcLoc("block/block"))),
				modLoc("models/item/card.obj"),
				modLoc("item/card"), CARD_TEXTURES, true);
		// Front GUI lighting lights the inventory icon like a flat item rather than as a shaded
		// block.
		card.guiLight(BlockModel.GuiLight.FRONT);
		display(card, ItemDisplayContext.GUI, 0, 0, 0, 0, 0, 0, 1.001f);
		display(card, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, 0, 0, 0, 0, 3, 1, 0.55f);
		display(card, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, 0, 0, 0, 0, 3, 1, 0.55f);
		// The first-person transforms mirror each other, with Y and Z rotations of -90/25 on the
		// right hand and 90/-25 on the left. The third-person pair is identical.
		display(card, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 0, -90, 25, 1.13f, 3.2f, 1.13f, 0.68f);
		display(card, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, 0, 90, -25, 1.13f, 3.2f, 1.13f, 0.68f);
		display(card, ItemDisplayContext.GROUND, 0, 0, 0, 0, 2, 0, 0.5f);
		display(card, ItemDisplayContext.FIXED, 0, 180, 0, 0, 0, 0, 1f);

		var wallet = UMAObjModels.apply(getBuilder("wallet").parent(new ModelFile.UncheckedModelFile(mcLoc("block/block"))),
				modLoc("models/item/wallet.obj"),
				modLoc("item/wallet"), WALLET_TEXTURES, false);
		display(wallet, ItemDisplayContext.GUI, 35, 225, 0, 0, 0, 0, 0.85f);
		display(wallet, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, 75, 45, 0, 0, 3, 0, 0.45f);
		display(wallet, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, 75, 45, 0, 0, 3, 0, 0.45f);
		display(wallet, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 10, 40, 0, -3.5f, 5, 0, 0.45f);
		// The left hand mirrors the right by flipping both the Y rotation and the X offset: 40 and
		// -3.5 become -40 and 3.5.
		display(wallet, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, 10, -40, 0, 3.5f, 5, 0, 0.45f);
		display(wallet, ItemDisplayContext.GROUND, 0, 0, 0, 0, 2, 0, 0.4f);
		display(wallet, ItemDisplayContext.FIXED, 90, 0, 0, 0, 0, 0, 0.55f);

		// Block items use their block model as parent and only set their own display transforms.
		var stand = getBuilder("exchange_stand").parent(new ModelFile.UncheckedModelFile(modLoc("block/exchange_stand")));
		display(stand, ItemDisplayContext.GUI, 30, 225, 0, 0, -2, 0, 0.19f);
		display(stand, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, 75, 45, 0, 0, 2.5f, 0, 0.1f);
		display(stand, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, 75, 45, 0, 0, 2.5f, 0, 0.1f);
		// The first-person Y rotations, 45 and 225, are a half turn apart rather than
		// sign-mirrored.
		display(stand, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 0, 45, 0, 0, 0, 0, 0.125f);
		display(stand, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, 0, 225, 0, 0, 0, 0, 0.125f);
		display(stand, ItemDisplayContext.GROUND, 0, 0, 0, 0, 3, 0, 0.1f);
		display(stand, ItemDisplayContext.FIXED, 0, 0, 0, 0, -3, 0, 0.16f);

		// The ATM reuses the stand's rotations and almost the same offsets but has larger scales,
		// for example 0.34 against 0.19 in the GUI.
		var atm = getBuilder("atm").parent(new ModelFile.UncheckedModelFile(modLoc("block/atm")));
		display(atm, ItemDisplayContext.GUI, 30, 225, 0, 0, -2.5f, 0, 0.34f);
		display(atm, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, 75, 45, 0, 0, 2.5f, 0, 0.18f);
		display(atm, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, 75, 45, 0, 0, 2.5f, 0, 0.18f);
		display(atm, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 0, 45, 0, 0, 0, 0, 0.2f);
		display(atm, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, 0, 225, 0, 0, 0, 0, 0.2f);
		display(atm, ItemDisplayContext.GROUND, 0, 0, 0, 0, 3, 0, 0.13f);
		display(atm, ItemDisplayContext.FIXED, 0, 0, 0, 0, -3, 0, 0.27f);
	}

	/**
	 * Sets one display context on the model. The rotation takes degrees about X, Y and Z, then
	 * comes the translation, and the single scale value applies to all three axes.
	 */
	private static void display(ItemModelBuilder model, ItemDisplayContext context,
			float rotationX, float rotationY, float rotationZ,
			float x, float y, float z, float scale) {
		model.transforms()
				.transform(context)
				.rotation(rotationX, rotationY, rotationZ)
				.translation(x, y, z)
				.scale(scale)
				.end();
	}

	/**
	 * Builds a one-layer model on the vanilla item/generated parent, with layer0 set to
	 * item/<name> in the mod namespace. The file helper checks that this texture exists.
	 */
	private void flat(String name) {
		withExistingParent(name, mcLoc("item/generated"))
				.texture("layer0", modLoc("item/" + name));
	}
}
