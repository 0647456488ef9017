/*
 * Defines the client-to-server payload that asks the server to cycle to the next conflicting
 * recipe, identified on the wire by TYPE.
 */
package renmevia.recipeconflictresolver.networking;

import renmevia.libs.helper.ModResourceLocation;
import renmevia.recipeconflictresolver.setup.ModSetup;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CycleRecipePacketFromClient(int value) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CycleRecipePacketFromClient> TYPE = new Type<>(new ModResourceLocation(ModSetup.MODID, "c2s").get());

    /**
     * Writes and reads the single int field as a 4-byte integer, then rebuilds the record through
     * its canonical constructor.
     */
    public static final StreamCodec<ByteBuf, CycleRecipePacketFromClient> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            CycleRecipePacketFromClient::value,
            CycleRecipePacketFromClient::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
