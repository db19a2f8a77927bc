/*
 * Handles gifts and proposal-ring marriage between an owner player and a maid player for the
 * maidmarriage mod. isGift and category sort a held stack by registry id, an item tag and four
 * fixed item sets. giveHeldGift uses them to cap gifts per day, pick favor and mood changes, store
 * counts through AddonRelationshipData and message both players. hasTwoRings checks the owner's
 * two held stacks, and completeMarriage turns those same stacks into two engraved rings, one per
 * player, before recording the marriage.
 */
package com.raldaren.playermaid;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;

public final class MaidMarriageCompat {
    private static final ResourceLocation PROPOSAL_RING = new ResourceLocation("maidmarriage", "proposal_ring");
    private static final ResourceLocation RAINBOW_BOUQUET = new ResourceLocation("maidmarriage", "rainbow_bouquet");
    private static final Set<Item> SWEETS = Set.of(Items.f_42572_, Items.f_42502_, Items.f_42687_, Items.f_42787_, Items.f_42780_, Items.f_42410_, Items.f_42436_);
    private static final Set<Item> MEALS = Set.of(Items.f_42406_, Items.f_42580_, Items.f_42582_, Items.f_42530_, Items.f_42531_, Items.f_42659_, Items.f_42486_, Items.f_42699_, Items.f_42400_);
    private static final Set<Item> VALUABLES = Set.of(Items.f_42415_, Items.f_42616_, Items.f_42417_, Items.f_42416_, Items.f_151049_, Items.f_42692_, Items.f_42534_, Items.f_42419_);
    private static final Set<Item> OFFENSIVE = Set.of(Items.f_42583_, Items.f_42591_, Items.f_42592_, Items.f_42675_, Items.f_42529_, Items.f_42500_);

    public enum GiftCategory { FLOWER, RAINBOW, SWEET, MEAL, VALUABLE, OFFENSIVE, OTHER }

    public static boolean loaded() { return ModList.get().isLoaded("maidmarriage"); }

    public static boolean isProposalRing(ItemStack stack) {
        return !stack.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).equals(PROPOSAL_RING);
    }

    public static boolean isGift(ItemStack stack) {
        // A proposal ring never counts as a gift, so giveHeldGift never consumes one.
        if (stack.m_41619_() || isProposalRing(stack)) return false;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // Tools of the marriage mod are never accepted as gifts
        if (id.m_135827_().equals("maidmarriage") && Set.of(
                "heart_pact_guide", "yes_pillow", "sunflower_hairpin", "marriage_consent_form", "growth_tool",
                "birth_tool", "pregnancy_test_tool", "pregnancy_settlement_tool", "family_tree_tool",
                "longing_tester", "flower_test_kit").contains(id.m_135815_())) return false;
        // A stack in category OTHER is still a gift only when stack.m_41614_() is true.
        return category(stack) != GiftCategory.OTHER || stack.m_41614_();
    }

    /**
     * Checks run in a fixed order and the first match wins: the rainbow bouquet id is tested
     * before the flower tag, then OFFENSIVE, SWEETS, MEALS and VALUABLES in turn.
     */
    public static GiftCategory category(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (id.equals(RAINBOW_BOUQUET)) return GiftCategory.RAINBOW;
        if (stack.m_204117_(ItemTags.f_13149_)) return GiftCategory.FLOWER;
        if (OFFENSIVE.contains(stack.m_41720_())) return GiftCategory.OFFENSIVE;
        if (SWEETS.contains(stack.m_41720_())) return GiftCategory.SWEET;
        if (MEALS.contains(stack.m_41720_())) return GiftCategory.MEAL;
        if (VALUABLES.contains(stack.m_41720_())) return GiftCategory.VALUABLE;
        return GiftCategory.OTHER;
    }

    public static boolean giveHeldGift(ServerPlayer owner, ServerPlayer maid) {
        ItemStack stack = owner.m_21205_();
        if (!isGift(stack)) return false;
        // At most two gifts per in-game day
        long day = owner.m_284548_().m_46468_() / 24000L;
        if (AddonRelationshipData.getLong(maid, "GiftDay") != day) {
            AddonRelationshipData.putLong(maid, "GiftDay", day);
            AddonRelationshipData.putInt(maid, "GiftCount", 0);
        }
        // Only successful gifts raise GiftCount, so a third gift on the same day is refused before
        // the stack is touched.
        if (AddonRelationshipData.getInt(maid, "GiftCount") >= 2) {
            owner.m_213846_(Component.m_237113_("今天已经送过两次礼物了。").m_130940_(ChatFormatting.YELLOW));
            return false;
        }

        GiftCategory category = category(stack);
        int favor;
        int mood;
        switch (category) {
            case RAINBOW -> { favor = 16; mood = -20; }
            case FLOWER -> { favor = 8; mood = -10; }
            case SWEET -> { favor = 3; mood = -15; }
            // MEAL and VALUABLE scale with current favorability. For example, a VALUABLE at
            // favorability 70 gives favor 6 and mood -5, and at 40 it gives favor 2.
            case MEAL -> { favor = AddonRelationshipData.favorability(maid) >= 128 ? 2 : 1; mood = -10; }
            case VALUABLE -> { favor = AddonRelationshipData.favorability(maid) >= 64 ? 6 : 2; mood = -5; }
            case OFFENSIVE -> { favor = -8; mood = 25; }
            default -> { favor = 1; mood = -3; }
        }

        // The name is read before m_41774_ runs on the stack, so the messages still show it. When
        // owner.m_7500_() is true, the stack is left alone.
        String itemName = stack.m_41786_().getString();
        if (!owner.m_7500_()) stack.m_41774_(1);
        AddonRelationshipData.putInt(maid, "GiftCount", AddonRelationshipData.getInt(maid, "GiftCount") + 1);
        // addFavorability returns the change it actually applied, and the message text and its
        // colour use that value rather than the requested favor.
        int actual = AddonRelationshipData.addFavorability(maid, favor);
        LittleMadCompat.changeMood(maid, mood, "收到礼物");
        owner.m_213846_(Component.m_237113_("你把 " + itemName + " 送给了 " + maid.m_36316_().getName() + "，好感 " + signed(actual) + "。")
                .m_130940_(actual >= 0 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.RED));
        maid.m_213846_(Component.m_237113_("你接受了 " + owner.m_36316_().getName() + " 送来的 " + itemName + "。"));
        return true;
    }

    public static boolean hasTwoRings(ServerPlayer owner) {
        // Both held stacks must be proposal rings. A ring already marked by engrave carries
        // PlayerMaidVow and is rejected, so an engraved ring cannot start a second marriage.
        return isProposalRing(owner.m_21205_()) && isProposalRing(owner.m_21206_())
                && !owner.m_21205_().m_41784_().m_128471_("PlayerMaidVow")
                && !owner.m_21206_().m_41784_().m_128471_("PlayerMaidVow");
    }

    public static void completeMarriage(ServerPlayer owner, ServerPlayer maid) {
        // Reads the same two held stacks that hasTwoRings checks. ownerRing and maidRing are built
        // and engraved from them before m_41774_ runs on the held stacks below.
        ItemStack ownerRing = owner.m_21205_().m_41777_();
        ItemStack maidRing = owner.m_21206_().m_41777_();
        ownerRing.m_41764_(1);
        maidRing.m_41764_(1);
        engrave(ownerRing, owner, maid);
        engrave(maidRing, owner, maid);
        if (!owner.m_7500_()) {
            owner.m_21205_().m_41774_(1);
            owner.m_21206_().m_41774_(1);
        }
        // When m_36356_ returns false for a ring, that ring is passed to m_36176_ instead.
        if (!owner.m_36356_(ownerRing)) owner.m_36176_(ownerRing, false);
        if (!maid.m_36356_(maidRing)) maid.m_36176_(maidRing, false);
        AddonRelationshipData.marry(maid, owner);
    }

    /**
     * Writes the vow flag plus the identifiers and names of both players into the ring's tag. The
     * flag is what hasTwoRings tests to refuse rings that were already used.
     */
    private static void engrave(ItemStack ring, ServerPlayer owner, ServerPlayer maid) {
        CompoundTag tag = ring.m_41784_();
        tag.m_128379_("PlayerMaidVow", true);
        tag.m_128362_("VowOwner", owner.m_20148_());
        tag.m_128362_("VowMaid", maid.m_20148_());
        tag.m_128359_("VowOwnerName", owner.m_36316_().getName());
        tag.m_128359_("VowMaidName", maid.m_36316_().getName());
    }

    /**
     * For example, 6 gives "+6", 0 gives "+0" and -8 gives "-8".
     */
    private static String signed(int value) { return value >= 0 ? "+" + value : Integer.toString(value); }

    private MaidMarriageCompat() {}
}
