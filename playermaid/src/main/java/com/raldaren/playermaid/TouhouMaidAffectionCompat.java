/*
 * Lets a player maid unlock affection abilities and mirrors them into an optional affection mod.
 * unlock checks bond level and free points against fixed costs, records the ability and its
 * starting timers in AddonRelationshipData, then calls sync, which reaches the other mod only
 * through reflection. tick, run per maid, queues and hands out random gifts and gives the
 * automatic morning kiss, while onOwnerHurt spends a daily rescue charge against a lethal hit. All
 * timers and counters are stored as named entries in the maid's relationship data.
 */
package com.raldaren.playermaid;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class TouhouMaidAffectionCompat {
    public static final Set<String> ABILITIES = Set.of("emergency_heal","lap_pillow","morning_kiss","random_gift","ysm_action");
    private static final Map<String,Integer> COSTS=Map.of("emergency_heal",3,"lap_pillow",8,"morning_kiss",12,"random_gift",6,"ysm_action",16);
    /**
     * Unknown ids cost 9999, far above any normal point balance; unlock already rejects ids
     * outside ABILITIES before the cost is checked.
     */
    public static int cost(String id){return COSTS.getOrDefault(id,9999);}
    // Pushes bond level and unlocked abilities to the optional affection mod via reflection
    public static void sync(ServerPlayer owner, ServerPlayer maid){if(!MaidConfig.MAID_AFFECTION_COMPAT.get()||!ModList.get().isLoaded("touhou_maid_affection"))return;
        // Every ability in the maid's list is unlocked again on each sync, so the other mod
        // receives the full set and not only the newest one. A missing class or method, or a
        // failing call, is logged as a warning and the remaining calls are skipped.
        try{Class<?> manager=Class.forName("com.github.touhoumaidaffection.bond.BondManager");Method setLevel=manager.getMethod("setBondLevel",ServerPlayer.class,UUID.class,int.class);setLevel.invoke(null,owner,maid.m_20148_(),AddonRelationshipData.bondLevel(maid));Method unlock=manager.getMethod("unlockAbility",ServerPlayer.class,UUID.class,String.class);for(String id:AddonRelationshipData.abilities(maid))unlock.invoke(null,owner,maid.m_20148_(),id);}catch(ReflectiveOperationException|LinkageError error){PlayerMaid.LOGGER.warn("同步 Touhou Maid Affection 羁绊数据失败",error);}}
    /**
     * The default level 4 is never reached because the id was already checked against ABILITIES.
     * Example: random_gift needs level 1 and 6 free points, so a level-1 maid with 5 points gets
     * false and nothing is stored. On success, random_gift's first gift is set 1,200,000 ms (20
     * real minutes) ahead, and emergency_heal starts with one charge for the current game day (day
     * time / 24000).
     */
    public static boolean unlock(ServerPlayer owner, ServerPlayer maid, String id){if(!ABILITIES.contains(id)||AddonRelationshipData.hasAbility(maid,id))return false;int requiredLevel=switch(id){case "emergency_heal" -> 2;case "lap_pillow" -> 1;case "morning_kiss" -> 2;case "random_gift" -> 1;case "ysm_action" -> 3;default -> 4;};if(AddonRelationshipData.bondLevel(maid)<requiredLevel||AddonRelationshipData.availableBondPoints(maid)<cost(id))return false;AddonRelationshipData.unlockAbility(maid,id);if(id.equals("random_gift"))AddonRelationshipData.putLong(maid,"NextRandomGift",System.currentTimeMillis()+1200000);if(id.equals("emergency_heal")){AddonRelationshipData.putLong(maid,"RescueDay",maid.m_284548_().m_46468_()/24000);AddonRelationshipData.putInt(maid,"RescueCharges",1);}sync(owner,maid);return true;}
    /**
     * Every effect below needs the owner, so nothing runs while the owner is offline.
     */
    public static void tick(ServerPlayer maid){if(!MaidConfig.MAID_AFFECTION_COMPAT.get()||!MaidData.isMaid(maid))return;ServerPlayer owner=MaidData.ownerUuid(maid).map(uuid->maid.m_20194_().m_6846_().m_11259_(uuid)).orElse(null);if(owner==null)return;
        // Runs once every 200 ticks. An unset timer (0) counts as 20 minutes ahead, not as already
        // due. The queue is capped at 7, so an owner who stays away for hours finds at most 7
        // gifts. Delivery needs the same level and a squared distance of 36 or less (6 blocks),
        // and only one gift is given per check.
        if(AddonRelationshipData.hasAbility(maid,"random_gift")&&maid.f_19797_%200==0){long now=System.currentTimeMillis();long next=AddonRelationshipData.getLong(maid,"NextRandomGift");if(next==0)next=now+1200000;if(now>=next){int queued=Math.min(7,AddonRelationshipData.getInt(maid,"QueuedGifts")+1);AddonRelationshipData.putInt(maid,"QueuedGifts",queued);AddonRelationshipData.putLong(maid,"NextRandomGift",now+1200000);}if(AddonRelationshipData.getInt(maid,"QueuedGifts")>0&&maid.m_284548_()==owner.m_284548_()&&maid.m_20280_(owner)<=36)deliverRandomGift(maid,owner);}
        // Fires when the day time is between 20 and 1000 and the owner is within 8 blocks (squared
        // distance 64). MorningKissDay stores the day of the last kiss, which limits the kiss to
        // once per game day.
        if(AddonRelationshipData.hasAbility(maid,"morning_kiss")&&AddonRelationshipData.getBoolean(maid,"AutoMorningKiss")&&maid.f_19797_%200==0){long day=maid.m_284548_().m_46468_()/24000;long time=maid.m_284548_().m_46468_()%24000;if(time>=20L&&time<=1000L&&AddonRelationshipData.getLong(maid,"MorningKissDay")!=day&&maid.m_284548_()==owner.m_284548_()&&maid.m_20280_(owner)<=64){AddonRelationshipData.putLong(maid,"MorningKissDay",day);AddonInteractions.applyAccepted(owner,maid, AddonInteractions.Action.MORNING_KISS);}}}

    /**
     * Picks one of six fixed stacks uniformly with the maid's random source.
     */
    private static void deliverRandomGift(ServerPlayer maid, ServerPlayer owner){List<ItemStack> pool=List.of(new ItemStack(Items.f_42572_,3),new ItemStack(Items.f_42416_),new ItemStack(Items.f_42417_),new ItemStack(Items.f_42616_),new ItemStack(Items.f_151049_,2),new ItemStack(Items.f_42612_,2));
        // Anything that does not fit in the inventory is dropped at the owner rather than lost,
        // and one queued gift is spent either way. Adding the gift empties the stack, so its text
        // is read first.
        ItemStack gift=pool.get(maid.m_217043_().m_188503_(pool.size())).m_41777_(); String giftText=gift.m_41786_().getString()+" x"+gift.m_41613_(); if(!owner.m_36356_(gift))owner.m_36176_(gift,false); AddonRelationshipData.putInt(maid,"QueuedGifts",AddonRelationshipData.getInt(maid,"QueuedGifts")-1);
        owner.m_213846_(Component.m_237113_(maid.m_36316_().getName()+" 送给你 "+giftText).m_130940_(ChatFormatting.LIGHT_PURPLE)); maid.m_284548_().m_8767_(ParticleTypes.f_123750_,maid.m_20185_(),maid.m_20186_()+1,maid.m_20189_(),5,0.3,0.5,0.3,0.02);}

    // A nearby maid with a rescue charge left today absorbs a lethal hit, leaving the owner at 1 health or less
    public static void onOwnerHurt(LivingHurtEvent event){if(!MaidConfig.MAID_AFFECTION_COMPAT.get()||!(event.getEntity() instanceof ServerPlayer owner)||event.getAmount()<owner.m_21223_())return;
        // Only maids on the owner's level within 24 blocks (squared distance 576) qualify. The
        // charge is refilled lazily on the first lethal hit of a new day. The loop breaks after
        // the first maid with a charge, so one hit spends at most one charge. Example: an owner at
        // 6 health hit for 10 takes 5 instead; at 0.5 health the amount becomes 0.
        for(ServerPlayer maid:MaidCommands.onlineMaids(owner)){if(!AddonRelationshipData.hasAbility(maid,"emergency_heal")||maid.m_284548_()!=owner.m_284548_()||maid.m_20280_(owner)>576)continue;long day=owner.m_284548_().m_46468_()/24000;if(AddonRelationshipData.getLong(maid,"RescueDay")!=day){AddonRelationshipData.putLong(maid,"RescueDay",day);AddonRelationshipData.putInt(maid,"RescueCharges",1);}if(AddonRelationshipData.getInt(maid,"RescueCharges")<=0)continue;AddonRelationshipData.putInt(maid,"RescueCharges",0);event.setAmount(Math.max(0,owner.m_21223_()-1));owner.m_7292_(new MobEffectInstance(MobEffects.f_19605_,200,1));owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_,100,1));owner.m_284548_().m_8767_(ParticleTypes.f_123767_,owner.m_20185_(),owner.m_20186_()+1,owner.m_20189_(),30,0.5,1,0.5,0.1);owner.m_284548_().m_5594_(null,owner.m_20183_(),SoundEvents.f_12513_,SoundSource.PLAYERS,1,1);owner.m_213846_(Component.m_237113_("残血救护触发！"+maid.m_36316_().getName()+" 替你挡下了致命伤害。").m_130940_(ChatFormatting.GOLD));maid.m_213846_(Component.m_237113_("你触发了对主人的残血救护。").m_130940_(ChatFormatting.GOLD));break;}}
    /**
     * Uses the affection mod's maids_prayer effect when it is registered and otherwise falls back
     * to a vanilla effect, for 600 ticks at amplifier 0.
     */
    public static void applyKissEffect(ServerPlayer owner){MobEffect prayer=ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("touhou_maid_affection","maids_prayer"));owner.m_7292_(new MobEffectInstance(prayer==null?MobEffects.f_19605_:prayer,600,0));}
    /**
     * Unknown ids are returned unchanged.
     */
    public static String displayName(String id){return switch(id){case "emergency_heal"->"残血救护";case "lap_pillow"->"休闲膝枕";case "morning_kiss"->"早安吻";case "random_gift"->"随机礼物";case "ysm_action"->"YSM 动作联动";default->id;};}
    private TouhouMaidAffectionCompat(){}
}
