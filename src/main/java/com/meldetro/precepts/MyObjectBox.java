/*
 * Builds the ObjectBox database schema for ten entity types and returns a BoxStoreBuilder set up
 * with it. builder() hands the byte model from getModel() to the BoxStoreBuilder and then
 * registers each entity's generated info object. getModel() first records the highest entity,
 * index and relation ids in use. It then calls one build method per entity, which declares the
 * entity id, its properties with types, flags and index ids, and closes with entityDone(). The
 * id/uid pairs identify entities, properties and indexes in the stored schema, so they must stay
 * unchanged for existing data to keep matching.
 */
package com.meldetro.precepts;

import com.meldetro.precepts.drafts.Draft_;
import com.meldetro.precepts.im.bean.ImConversation_;
import com.meldetro.precepts.im.bean.MessageIM_;
import com.meldetro.precepts.manager.push.bean.MessageLike_;
import com.meldetro.precepts.manager.push.bean.MessageReceivedID_;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook_;
import com.meldetro.precepts.manager.push.bean.MessageReplyMusic_;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread_;
import com.meldetro.precepts.manager.push.bean.MessageSystem_;
import com.meldetro.precepts.manager.push.bean.PushConversation_;

public class MyObjectBox {
  /**
   * Returns the builder unbuilt, so the caller adds store options and calls build() on it.
   */
  public static io.objectbox.BoxStoreBuilder builder() {
    // The schema bytes are produced once by getModel and passed to the builder's constructor.
    io.objectbox.BoxStoreBuilder builder = new io.objectbox.BoxStoreBuilder(getModel());
    // Each entity declared in getModel gets one registration here, from MessageIM through
    // MessageLike in the same order as the build calls.
    builder.entity(MessageIM_.__INSTANCE);
    builder.entity(PushConversation_.__INSTANCE);
    builder.entity(MessageSystem_.__INSTANCE);
    builder.entity(MessageReplyThread_.__INSTANCE);
    builder.entity(MessageReplyBook_.__INSTANCE);
    builder.entity(Draft_.__INSTANCE);
    builder.entity(ImConversation_.__INSTANCE);
    builder.entity(MessageReceivedID_.__INSTANCE);
    builder.entity(MessageReplyMusic_.__INSTANCE);
    builder.entity(MessageLike_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    io.objectbox.ModelBuilder modelBuilder = new io.objectbox.ModelBuilder();
    // Matches the largest entity id declared below: Draft's 17 with the same long value. The other
    // entities use 1, 2, 4, 5, 7, 10, 11, 12 and 13, so adding an entity with a higher id means
    // raising this pair as well.
    modelBuilder.lastEntityId(17, 2409681518119232484L);
    // Matches the highest index id in use, Draft's time index 24 with the same long value. The
    // other index ids are 1, 2, 11 through 15, 18, 19 and 23.
    modelBuilder.lastIndexId(24, 76011515203123734L);
    // No entity below declares a relation, so the relation counter stays at zero.
    modelBuilder.lastRelationId(0, 0L);
    // Each call appends one entity to modelBuilder, and each build method ends with entityDone()
    // before the next one opens its entity.
    buildEntityMessageIM(modelBuilder);
    buildEntityPushConversation(modelBuilder);
    buildEntityMessageSystem(modelBuilder);
    buildEntityMessageReplyThread(modelBuilder);
    buildEntityMessageReplyBook(modelBuilder);
    buildEntityDraft(modelBuilder);
    buildEntityImConversation(modelBuilder);
    buildEntityMessageReceivedID(modelBuilder);
    buildEntityMessageReplyMusic(modelBuilder);
    buildEntityMessageLike(modelBuilder);
    // build() serializes every entity declared above into the byte array that builder() passes to
    // BoxStoreBuilder.
    return modelBuilder.build();
  }

  private static void buildEntityMessageIM(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageIM");
    // The id pair identifies MessageIM; lastPropertyId(10, ...) repeats the pair of content, the
    // highest property id in this entity.
    entityBuilder.id(11, 7456550706588916567L).lastPropertyId(10, 1114489243422629931L);
    // USE_NO_ARG_CONSTRUCTOR has entity objects created through their no-argument constructor when
    // they are read back.
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    // The ID flag marks id as the primary key. Without ID_SELF_ASSIGNABLE, the store assigns its
    // values on insert.
    entityBuilder.property("id", io.objectbox.model.PropertyType.Long).id(1, 5970767563177668720L).flags(
        io.objectbox.model.PropertyFlags.ID);
    // NOT_NULL records that the field never holds null. INDEXED with indexId gives each of
    // local_id, time, mid and conv_id its own index, numbered 12 to 15.
    entityBuilder.property("local_id", io.objectbox.model.PropertyType.Long).id(2, 4017683166841484387L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(12, 1643926131056075107L);
    entityBuilder.property("time", io.objectbox.model.PropertyType.Long).id(3, 4722398558543113123L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(13, 6210624015511420687L);
    entityBuilder.property("mid", io.objectbox.model.PropertyType.Long).id(4, 409067787231249581L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(14, 2168362140284999098L);
    entityBuilder.property("conv_id", io.objectbox.model.PropertyType.Long).id(5, 394930483195810602L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(15, 4734386900043468588L);
    // String properties here carry no flags, so they may be null and are not indexed.
    entityBuilder.property("from_uid", io.objectbox.model.PropertyType.String).id(6, 8677080815003282858L);
    entityBuilder.property("to_uid", io.objectbox.model.PropertyType.String).id(7, 7028885941545409776L);
    entityBuilder.property("type", io.objectbox.model.PropertyType.String).id(8, 5442381093957388351L);
    entityBuilder.property("msg_status", io.objectbox.model.PropertyType.Int).id(9, 4519385122262862148L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("content", io.objectbox.model.PropertyType.String).id(10, 1114489243422629931L);
    // Closes MessageIM so that the next build method can open its own entity.
    entityBuilder.entityDone();
  }

  private static void buildEntityPushConversation(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PushConversation");
    // Entity id 2; lastPropertyId 10 repeats portrait's pair, the highest property id here.
    entityBuilder.id(2, 2129397980043794357L).lastPropertyId(10, 5037631404569534409L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("id", io.objectbox.model.PropertyType.Long).id(1, 795251621982165247L).flags(
        io.objectbox.model.PropertyFlags.ID);
    // type is the only indexed property of this entity and uses index id 2.
    entityBuilder.property("type", io.objectbox.model.PropertyType.Int).id(2, 1039086878353924320L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(2, 4849221726731261545L);
    entityBuilder.property("title", io.objectbox.model.PropertyType.String).id(3, 4053266381042373385L);
    entityBuilder.property("message", io.objectbox.model.PropertyType.String).id(4, 2023773425681548906L);
    entityBuilder.property("updateTime", io.objectbox.model.PropertyType.Long).id(5, 2058126262553484526L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("lastMsgTime", io.objectbox.model.PropertyType.String).id(6, 2404073153392009882L);
    entityBuilder.property("fid", io.objectbox.model.PropertyType.Long).id(7, 21606488912431179L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("newNum", io.objectbox.model.PropertyType.Int).id(8, 5164079796009614559L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("count", io.objectbox.model.PropertyType.Int).id(9, 7631012871265546822L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("portrait", io.objectbox.model.PropertyType.String).id(10, 5037631404569534409L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMessageSystem(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageSystem");
    // lastPropertyId 14 comes from author_is_volunteer, not from the last property declared.
    // Property ids here do not follow declaration order (action is 12, time 11, report_id 13), and
    // 6 and 10 are not used.
    entityBuilder.id(5, 3378415507526159507L).lastPropertyId(14, 3020376469860981671L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    // ID_SELF_ASSIGNABLE lets the application store its own u_msg_id values instead of having the
    // store assign them.
    entityBuilder.property("u_msg_id", io.objectbox.model.PropertyType.Long).id(1, 7272388158969106069L).flags(
        io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.ID_SELF_ASSIGNABLE);
    entityBuilder.property("unid", io.objectbox.model.PropertyType.Long).id(2, 2651109393988799341L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("message_type", io.objectbox.model.PropertyType.Int).id(3, 3288022265099476032L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("title", io.objectbox.model.PropertyType.String).id(4, 6417598016050188126L);
    entityBuilder.property("message", io.objectbox.model.PropertyType.String).id(5, 3409837713047960663L);
    entityBuilder.property("action", io.objectbox.model.PropertyType.String).id(12, 6581803131066972053L);
    entityBuilder.property("author_avatar", io.objectbox.model.PropertyType.String).id(7, 7127328922758185977L);
    entityBuilder.property("author_nickname", io.objectbox.model.PropertyType.String).id(8, 4709957091694040000L);
    // Bool with NOT_NULL, so each flag is stored as a plain true or false.
    entityBuilder.property("author_is_admin", io.objectbox.model.PropertyType.Bool).id(9, 6072695467754021889L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("author_is_volunteer", io.objectbox.model.PropertyType.Bool).id(14, 3020376469860981671L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("time", io.objectbox.model.PropertyType.String).id(11, 8119269405280749344L);
    entityBuilder.property("report_id", io.objectbox.model.PropertyType.String).id(13, 1092666522998353100L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMessageReplyThread(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageReplyThread");
    // Entity id 1, with lastPropertyId 20 matching short_message. The key u_msg_id has property id
    // 16, which shows that the key need not have id 1.
    entityBuilder.id(1, 8350760743149398856L).lastPropertyId(20, 3970435213997090008L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("u_msg_id", io.objectbox.model.PropertyType.Long).id(16, 2953585180234409817L).flags(
        io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.ID_SELF_ASSIGNABLE);
    // tid is indexed with index id 1, the lowest index id in the model.
    entityBuilder.property("tid", io.objectbox.model.PropertyType.Long).id(2, 8355617375474428265L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(1, 2364136596490139984L);
    entityBuilder.property("reply_content", io.objectbox.model.PropertyType.String).id(5, 442791553735098061L);
    entityBuilder.property("to_content", io.objectbox.model.PropertyType.String).id(6, 7944267266459160368L);
    entityBuilder.property("time", io.objectbox.model.PropertyType.String).id(14, 2597553631912464078L);
    entityBuilder.property("action", io.objectbox.model.PropertyType.String).id(18, 7767389348617293228L);
    entityBuilder.property("unid", io.objectbox.model.PropertyType.Long).id(10, 960438681277767275L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("author_avatar", io.objectbox.model.PropertyType.String).id(11, 1231639625813475302L);
    entityBuilder.property("author_nickname", io.objectbox.model.PropertyType.String).id(12, 1000995711697010066L);
    entityBuilder.property("author_is_admin", io.objectbox.model.PropertyType.Bool).id(13, 2849679194990594769L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("report_id", io.objectbox.model.PropertyType.String).id(19, 6255325531708020371L);
    entityBuilder.property("short_message", io.objectbox.model.PropertyType.String).id(20, 3970435213997090008L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMessageReplyBook(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageReplyBook");
    // lastPropertyId 13 belongs to tid, which is declared second but carries the highest id.
    entityBuilder.id(13, 5540373753135923609L).lastPropertyId(13, 2288311899688750649L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("u_msg_id", io.objectbox.model.PropertyType.Long).id(1, 7543037440781185600L).flags(
        io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.ID_SELF_ASSIGNABLE);
    entityBuilder.property("tid", io.objectbox.model.PropertyType.Long).id(13, 2288311899688750649L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(19, 4118559169080418492L);
    entityBuilder.property("reply_content", io.objectbox.model.PropertyType.String).id(3, 1432507058612966631L);
    entityBuilder.property("to_content", io.objectbox.model.PropertyType.String).id(4, 3655873628849700912L);
    entityBuilder.property("time", io.objectbox.model.PropertyType.String).id(5, 4390727449487680557L);
    entityBuilder.property("action", io.objectbox.model.PropertyType.String).id(6, 8319454382029882283L);
    entityBuilder.property("unid", io.objectbox.model.PropertyType.Long).id(7, 1180849083355345495L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("author_avatar", io.objectbox.model.PropertyType.String).id(8, 6432183188478424286L);
    entityBuilder.property("author_nickname", io.objectbox.model.PropertyType.String).id(9, 4571489005315012820L);
    // In this entity author_is_admin is a String, while MessageSystem, MessageReplyThread and
    // MessageLike declare it as Bool; each entity's property types are set on their own.
    entityBuilder.property("author_is_admin", io.objectbox.model.PropertyType.String).id(10, 1110895253947212501L);
    entityBuilder.property("report_id", io.objectbox.model.PropertyType.String).id(11, 773341574783013516L);
    entityBuilder.property("short_message", io.objectbox.model.PropertyType.String).id(12, 5056559245954613150L);
    entityBuilder.entityDone();
  }

  private static void buildEntityDraft(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Draft");
    // This id/uid pair is the one that getModel repeats in lastEntityId.
    entityBuilder.id(17, 2409681518119232484L).lastPropertyId(4, 6321996257175152909L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("id", io.objectbox.model.PropertyType.Long).id(1, 5865881257949890416L).flags(
        io.objectbox.model.PropertyFlags.ID);
    // Both type and time are indexed, with index ids 23 and 24; 24 is the pair that lastIndexId
    // repeats.
    entityBuilder.property("type", io.objectbox.model.PropertyType.Int).id(2, 9145791044731802629L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(23, 1740368611894898931L);
    // data has property id 4 although it is declared before time, which has id 3, so the
    // declaration order need not follow the ids.
    entityBuilder.property("data", io.objectbox.model.PropertyType.String).id(4, 6321996257175152909L);
    entityBuilder.property("time", io.objectbox.model.PropertyType.Long).id(3, 759152759984112329L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(24, 76011515203123734L);
    entityBuilder.entityDone();
  }

  private static void buildEntityImConversation(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ImConversation");
    // lastPropertyId 8 repeats lastMsgJson's pair; the property ids here run 1 to 8 in declaration
    // order.
    entityBuilder.id(10, 8709164153782772418L).lastPropertyId(8, 4793980895425863734L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("id", io.objectbox.model.PropertyType.Long).id(1, 8087739400908328555L).flags(
        io.objectbox.model.PropertyFlags.ID);
    // INDEX_HASH indexes uid by a hash of the string, which supports equality lookups. With no
    // NOT_NULL flag, uid may be null.
    entityBuilder.property("uid", io.objectbox.model.PropertyType.String).id(2, 996141064105137059L).flags(
        io.objectbox.model.PropertyFlags.INDEX_HASH).indexId(11, 8320943474015033213L);
    entityBuilder.property("updateTime", io.objectbox.model.PropertyType.Long).id(3, 818551950640852184L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("newNum", io.objectbox.model.PropertyType.Int).id(4, 3511822390016561784L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("nickname", io.objectbox.model.PropertyType.String).id(5, 4399263724970321786L);
    entityBuilder.property("avatar", io.objectbox.model.PropertyType.String).id(6, 5157397219711606622L);
    // is_admin is a Bool with NOT_NULL, like author_is_admin in MessageSystem.
    entityBuilder.property("is_admin", io.objectbox.model.PropertyType.Bool).id(7, 6057506286483995832L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("lastMsgJson", io.objectbox.model.PropertyType.String).id(8, 4793980895425863734L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMessageReceivedID(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageReceivedID");
    // The entity holds only its key: lastPropertyId 1 equals u_msg_id's pair. With the
    // self-assignable flag the application stores ids it chooses, so the box holds nothing but a
    // set of ids.
    entityBuilder.id(7, 2460548166024608195L).lastPropertyId(1, 5526939689987890822L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("u_msg_id", io.objectbox.model.PropertyType.Long).id(1, 5526939689987890822L).flags(
        io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.ID_SELF_ASSIGNABLE);
    entityBuilder.entityDone();
  }

  private static void buildEntityMessageReplyMusic(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageReplyMusic");
    // Same property names and types as MessageReplyBook, including the String author_is_admin. tid
    // has id 13 and index id 18, and lastPropertyId 13 repeats tid's pair.
    entityBuilder.id(12, 4166022365830591291L).lastPropertyId(13, 9221708930644355925L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("u_msg_id", io.objectbox.model.PropertyType.Long).id(1, 2746515474768646534L).flags(
        io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.ID_SELF_ASSIGNABLE);
    entityBuilder.property("tid", io.objectbox.model.PropertyType.Long).id(13, 9221708930644355925L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL | io.objectbox.model.PropertyFlags.INDEXED)
        .indexId(18, 3498751249192343719L);
    entityBuilder.property("reply_content", io.objectbox.model.PropertyType.String).id(3, 5939044351375437215L);
    entityBuilder.property("to_content", io.objectbox.model.PropertyType.String).id(4, 7125058603076139834L);
    entityBuilder.property("time", io.objectbox.model.PropertyType.String).id(5, 5343418629069348049L);
    entityBuilder.property("action", io.objectbox.model.PropertyType.String).id(6, 9093092685690910626L);
    entityBuilder.property("unid", io.objectbox.model.PropertyType.Long).id(7, 5450356507103461796L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("author_avatar", io.objectbox.model.PropertyType.String).id(8, 3066435915443405991L);
    entityBuilder.property("author_nickname", io.objectbox.model.PropertyType.String).id(9, 8014219911854856695L);
    entityBuilder.property("author_is_admin", io.objectbox.model.PropertyType.String).id(10, 6189700223763415933L);
    entityBuilder.property("report_id", io.objectbox.model.PropertyType.String).id(11, 5997008380104816873L);
    entityBuilder.property("short_message", io.objectbox.model.PropertyType.String).id(12, 6054421046589332455L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMessageLike(io.objectbox.ModelBuilder modelBuilder) {
    io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageLike");
    // lastPropertyId 12 matches short_message; unid has id 9, and ids 2 and 4 are not used in this
    // entity.
    entityBuilder.id(4, 2317236769254651198L).lastPropertyId(12, 4484479998440200777L);
    entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("u_msg_id", io.objectbox.model.PropertyType.Long).id(1, 922578835594636221L).flags(
        io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.ID_SELF_ASSIGNABLE);
    // unid is NOT_NULL but, unlike tid in the reply entities, is not indexed.
    entityBuilder.property("unid", io.objectbox.model.PropertyType.Long).id(9, 1305135412124540973L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("to_content", io.objectbox.model.PropertyType.String).id(3, 7922451006117614046L);
    entityBuilder.property("author_avatar", io.objectbox.model.PropertyType.String).id(5, 879478344516543661L);
    entityBuilder.property("author_nickname", io.objectbox.model.PropertyType.String).id(6, 586161060576805406L);
    entityBuilder.property("author_is_admin", io.objectbox.model.PropertyType.Bool).id(7, 3609286216599734209L).flags(
        io.objectbox.model.PropertyFlags.NOT_NULL);
    entityBuilder.property("time", io.objectbox.model.PropertyType.String).id(8, 6862024814613071356L);
    entityBuilder.property("action", io.objectbox.model.PropertyType.String).id(10, 6655035191377489856L);
    entityBuilder.property("report_id", io.objectbox.model.PropertyType.String).id(11, 6830297077571967894L);
    entityBuilder.property("short_message", io.objectbox.model.PropertyType.String).id(12, 4484479998440200777L);
    entityBuilder.entityDone();
  }
}
