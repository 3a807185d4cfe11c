/*
 * Converts a FormalArgument to and from the communication stream as two values, its name followed
 * by its out flag. On the receiving side it builds a fresh FormalArgument from just those two
 * values. It is used directly and also for the argument lists nested inside serialized keywords.
 */
package com.borland.silk.keyworddriven.engine.serializers;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.FormalArgument;

import java.io.IOException;

/**
 * This class is responsible for serializing / deserializing the {@link FormalArgument}.<br>
 * Only the name and the out flag are transferred.
 */
class FormalArgumentSerializer implements ISerializer
{
    @Override
    public short getDataType()
    {
        // Fixed type tag for this serializer; it differs from the tags 123, 125 and 135 used by
        // the other serializers registered alongside it.
        return 124;
    }

    @Override
    public Class getSupportedClass()
    {
        return FormalArgument.class;
    }

    @Override
    public void serialize(final Object o, final CommOutputStream cos) throws IOException
    {
        FormalArgument formalArgument = (FormalArgument)o;
        cos.serialize(formalArgument.getName());
        // The write order, name then out flag, must match the read order in deserialize, or the
        // casts there will fail.
        cos.serialize(formalArgument.isOut());
    }

    @Override
    public Object deserialize(final CommInputStream cis) throws IOException
    {
        String name = (String)cis.deserialize();
        Boolean out = (Boolean)cis.deserialize();

        // Properties other than name and out are not read from the stream, so they keep the
        // defaults of a newly constructed object.
        FormalArgument formalArgument = new FormalArgument();
        formalArgument.setName(name);
        formalArgument.setOut(out);
        return formalArgument;
    }
}
