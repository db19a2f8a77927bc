/*
 * Runs a two-step handshake for owner-to-maid interactions between two players. An owner starts
 * one by calling request directly or by right-clicking the maid while holding a proposal ring or a
 * gift. request checks the preconditions, stores a pending Request in the shared REQUESTS map
 * under the maid's UUID and sends the maid clickable accept and reject commands. accept or reject
 * later consumes that entry. accept runs the same checks again before applyAccepted changes
 * favorability, mood and relationship flags and plays effects, while get, cleanup and removeFor
 * prune the map.
 */
package com.raldaren.playermaid;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Owner-to-maid interaction requests.
 * <p>
 * An owner starts a request, the maid accepts or rejects it through chat buttons.
 * Requests are keyed by the maid's UUID and expire after the configured timeout.
 */
public final class AddonInteractions
{
    /**
     * Each constant pairs a lowercase id, which byId matches, with the Chinese label shown in chat
     * and hover text.
     */
    public enum Action
    {
        GIFT("gift", "赠送礼物"),
        PET("pet", "摸头"),
        HUG("hug", "拥抱"),
        KISS("kiss", "亲吻"),
        CONFESS("confess", "表白"),
        MARRY("marry", "结婚"),
        LAP_PILLOW("lap", "膝枕"),
        MORNING_KISS("morning_kiss", "早安吻");

        private final String id;
        private final String display;

        Action(String id, String display)
        {
            this.id = id;
            this.display = display;
        }

        public String id()
        {
            return id;
        }

        public String display()
        {
            return display;
        }

        /**
         * Scans every constant and compares it with the lowercased input, so "HUG" and "hug" both
         * resolve to HUG; an unknown id gives an empty Optional.
         */
        public static Optional<Action> byId(String id)
        {
            for (Action action : values())
            {
                if (action.id.equals(id.toLowerCase(Locale.ROOT)))
                {
                    return Optional.of(action);
                }
            }
            return Optional.empty();
        }
    }

    public record Request(UUID ownerUuid, Action action, long expiresAt)
    {
    }

    /**
     * Holds at most one pending request per maid, so a new request for the same maid replaces the
     * earlier one, whoever started it.
     */
    private static final Map<UUID, Request> REQUESTS = new HashMap<>();

    /**
     * Returns true whenever the click became a request attempt, even if validation then failed; it
     * returns false for non-owners and for items that are neither a ring nor a gift.
     */
    public static boolean tryRightClick(PlayerInteractEvent.EntityInteract event, ServerPlayer owner, ServerPlayer maid)
    {
        if (!MaidData.ownedBy(maid, owner))
        {
            return false;
        }
        // A ring means CONFESS until the maid has confessed and MARRY after that; the ring test
        // runs first, so an item that is both counts as a ring.
        if (MaidMarriageCompat.isProposalRing(owner.m_21205_()))
        {
            request(owner, maid, AddonRelationshipData.isConfessed(maid) ? Action.MARRY : Action.CONFESS);
            return true;
        }
        if (MaidMarriageCompat.isGift(owner.m_21205_()))
        {
            request(owner, maid, Action.GIFT);
            return true;
        }
        return false;
    }

    public static boolean request(ServerPlayer owner, ServerPlayer maid, Action action)
    {
        String failure = validate(owner, maid, action, false);
        if (failure != null)
        {
            owner.m_213846_(Component.m_237113_(failure).m_130940_(ChatFormatting.RED));
            return false;
        }
        // The timeout is set in seconds and multiplied by 20 to give ticks: 30 seconds at time
        // 1000 gives a deadline of 1600.
        long expires = maid.m_284548_().m_46467_() + MaidConfig.REQUEST_TIMEOUT_SECONDS.get() * 20L;
        REQUESTS.put(maid.m_20148_(), new Request(owner.m_20148_(), action, expires));
        // Both buttons run fixed commands that do not name the owner, because the pending request
        // is found by the clicking maid's own UUID.
        Component accept = Component.m_237113_("[接受]").m_130938_(style -> style.m_131140_(ChatFormatting.GREEN).m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid interactaccept"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("接受" + action.display()))));
        Component reject = Component.m_237113_("[拒绝]").m_130938_(style -> style.m_131140_(ChatFormatting.RED).m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid interactreject")));
        maid.m_213846_(Component.m_237113_(owner.m_36316_().getName() + " 向你发起“" + action.display() + "”互动。 ").m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(accept).m_7220_(Component.m_237113_(" ")).m_7220_(reject));
        owner.m_213846_(Component.m_237113_("已向 " + maid.m_36316_().getName() + " 发起“" + action.display() + "”，等待确认。"));
        return true;
    }

    /**
     * Looks the request up through get, so an expired request counts as absent and the method
     * returns false without any message.
     */
    public static boolean accept(ServerPlayer maid)
    {
        Request request = get(maid).orElse(null);
        if (request == null)
        {
            return false;
        }
        ServerPlayer owner = maid.m_20194_().m_6846_().m_11259_(request.ownerUuid());
        // The entry is removed before any check, so an offline owner or a failed validation still
        // uses up the request, and a new one must be started.
        REQUESTS.remove(maid.m_20148_());
        if (owner == null)
        {
            maid.m_213846_(Component.m_237113_("互动发起者已离线。").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Checks again against current state, since favor, distance, held items or ownership may
        // have changed while the request waited; both players see a failure.
        String failure = validate(owner, maid, request.action(), true);
        if (failure != null)
        {
            maid.m_213846_(Component.m_237113_(failure).m_130940_(ChatFormatting.RED));
            owner.m_213846_(Component.m_237113_(failure).m_130940_(ChatFormatting.RED));
            return false;
        }
        return applyAccepted(owner, maid, request.action());
    }

    public static boolean reject(ServerPlayer maid)
    {
        Request request = get(maid).orElse(null);
        if (request == null)
        {
            return false;
        }
        REQUESTS.remove(maid.m_20148_());
        ServerPlayer owner = maid.m_20194_().m_6846_().m_11259_(request.ownerUuid());
        if (owner != null)
        {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 拒绝了“" + request.action().display() + "”。"));
        }
        maid.m_213846_(Component.m_237113_("已拒绝互动。"));
        return true;
    }

    /**
     * Each case sets a favor gain and a negative mood change, plus any flag or side effect; the
     * shared tail then applies them and announces the result.
     */
    public static boolean applyAccepted(ServerPlayer owner, ServerPlayer maid, Action action)
    {
        int favor = 0;
        int mood = 0;
        switch (action)
        {
            // Gifting returns early with what giveHeldGift reports, so it skips the favor, mood,
            // particles, sound and message below.
            case GIFT -> {
                return MaidMarriageCompat.giveHeldGift(owner, maid);
            }
            case PET -> {
                favor = 2;
                mood = -4;
            }
            case HUG -> {
                favor = 4;
                mood = -7;
            }
            case KISS, MORNING_KISS -> {
                favor = 3;
                mood = -8;
                TouhouMaidAffectionCompat.applyKissEffect(owner);
            }
            case CONFESS -> {
                AddonRelationshipData.setConfessed(maid, true);
                favor = 8;
                mood = -10;
            }
            case MARRY -> {
                MaidMarriageCompat.completeMarriage(owner, maid);
                favor = 16;
                mood = -15;
            }
            case LAP_PILLOW -> {
                favor = 3;
                mood = -8;
                // Durations are in ticks, so 300 and 200 are 15 and 10 seconds at amplifier 0.
                owner.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 300, 0));
                owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 0));
            }
        }
        YsmCompat.playInteraction(owner, maid, action);
        // addFavorability may scale the raw favor by mood, and the message reports the amount it
        // returns.
        int actual = AddonRelationshipData.addFavorability(maid, favor);
        LittleMadCompat.changeMood(maid, mood, action.display());
        // Particles appear midway between the two players and 1.2 blocks up; a marriage uses 20
        // instead of 8, plus its own sound at normal pitch.
        maid.m_284548_().m_8767_(ParticleTypes.f_123750_, (owner.m_20185_() + maid.m_20185_()) / 2.0, (owner.m_20186_() + maid.m_20186_()) / 2.0 + 1.2, (owner.m_20189_() + maid.m_20189_()) / 2.0, action == Action.MARRY ? 20 : 8, 0.4, 0.5, 0.4, 0.04);
        maid.m_284548_().m_5594_(null, maid.m_20183_(), action == Action.MARRY ? SoundEvents.f_12275_ : SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8F, action == Action.MARRY ? 1.0F : 1.5F);
        String message = owner.m_36316_().getName() + " 与 " + maid.m_36316_().getName() + " 完成了“" + action.display() + "”互动，好感 +" + Math.max(0, actual) + "。";
        owner.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.LIGHT_PURPLE));
        maid.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.LIGHT_PURPLE));
        return true;
    }

    /**
     * Returns null when the action may go ahead, or else the reason shown in red. Every action
     * must first pass the ownership and distance checks, and then its favor gate: 32 for PET, 64
     * for HUG, 128 for KISS, CONFESS and LAP_PILLOW, and 192 for MARRY.
     */
    private static String validate(ServerPlayer owner, ServerPlayer maid, Action action, boolean accepting)
    {
        if (!MaidData.ownedBy(maid, owner))
        {
            return "当前主人—女仆关系已失效。";
        }
        // 64.0 is the squared distance, i.e. 8 blocks
        if (owner.m_284548_() != maid.m_284548_() || owner.m_20280_(maid) > 64.0D)
        {
            return "双方需要在同一维度且相距不超过 8 格。";
        }
        int favor = AddonRelationshipData.favorability(maid);
        // Kiss, lap pillow and marry all need a confession, and confessing is allowed only once; a
        // confessed maid at 150 favor can kiss but cannot marry yet.
        return switch (action)
        {
            case GIFT -> MaidMarriageCompat.isGift(owner.m_21205_()) ? null : "请在主手持有可赠送物品。";
            case PET -> favor >= 32 ? null : "需要至少 32 好感才能摸头。";
            case HUG -> favor >= 64 ? null : "需要至少 64 好感才能拥抱。";
            case KISS -> favor >= 128 && AddonRelationshipData.isConfessed(maid) ? null : "亲吻需要 128 好感并完成表白。";
            case MORNING_KISS -> AddonRelationshipData.hasAbility(maid, "morning_kiss") ? null : "尚未解锁早安吻。";
            case CONFESS -> favor >= 128 && !AddonRelationshipData.isConfessed(maid) ? null : "表白需要 128 好感且尚未进入恋人关系。";
            // Rings are checked only after favor, confession and unmarried status pass, so the
            // ring message appears only when those are already met.
            case MARRY -> favor >= 192 && AddonRelationshipData.isConfessed(maid) && !AddonRelationshipData.isMarried(maid)
                    ? (MaidMarriageCompat.hasTwoRings(owner) ? null : "结婚时主人主手和副手都需要持有未刻印的求婚戒指。")
                    : "结婚需要 192 好感、已完成表白且当前未婚。";
            case LAP_PILLOW -> favor >= 128 && AddonRelationshipData.isConfessed(maid) && AddonRelationshipData.hasAbility(maid, "lap_pillow")
                    ? null : "膝枕需要恋人关系并解锁休闲膝枕。";
        };
    }

    public static Optional<Request> get(ServerPlayer maid)
    {
        Request request = REQUESTS.get(maid.m_20148_());
        if (request == null)
        {
            return Optional.empty();
        }
        // A request stays valid up to and including its deadline and is removed on the first
        // lookup after that.
        if (request.expiresAt() < maid.m_284548_().m_46467_())
        {
            REQUESTS.remove(maid.m_20148_());
            return Optional.empty();
        }
        return Optional.of(request);
    }

    /**
     * Drops every entry where the UUID is either the maid key or the requesting owner, which
     * clears both sides at once.
     */
    public static void removeFor(UUID uuid)
    {
        REQUESTS.entrySet().removeIf(e -> e.getKey().equals(uuid) || e.getValue().ownerUuid().equals(uuid));
    }

    /**
     * Sweeps all expired entries using one level's time from the server, while get checks the time
     * of each maid's own level.
     */
    public static void cleanup(MinecraftServer server)
    {
        long now = server.m_129783_().m_46467_();
        REQUESTS.entrySet().removeIf(e -> e.getValue().expiresAt() < now);
    }

    private AddonInteractions()
    {
    }
}
