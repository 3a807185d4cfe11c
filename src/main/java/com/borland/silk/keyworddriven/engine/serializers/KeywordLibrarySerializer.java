/*
 * Converts a KeywordLibrary to and from the communication stream as five values in fixed order:
 * name, kind, description, client version and the keyword list. The kind travels as its string
 * value and is turned back into the enum on receipt. Each keyword in the list is handled by the
 * registered keyword serializer.
 */
package com.borland.silk.keyworddriven.engine.serializers;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.silk.keyworddriven.library.model.KeywordLibraryKind;

import java.io.IOException;
import java.util.List;

/**
 * This class is responsible for serializing / deserializing the {@link KeywordLibrary}.<br>
 * Name, kind, description, client version and the keyword list are transferred.
 */
class KeywordLibrarySerializer implements ISerializer
{
    @Override
    public short getDataType()
    {
        // Fixed type tag for this serializer, distinct from the tags of the other serializers
        // registered with it.
        return 125;
    }

    @Override
    public Class getSupportedClass()
    {
        return KeywordLibrary.class;
    }

    @Override
    public void serialize(final Object o, final CommOutputStream cos) throws IOException
    {
        KeywordLibrary keywordLibrary = (KeywordLibrary)o;
        cos.serialize(keywordLibrary.getName());
        // The kind is sent as its string value rather than the enum object; deserialize turns it
        // back with KeywordLibraryKind.fromValue, so both sides must use the same value strings.
        cos.serialize(keywordLibrary.getKind().value());
        cos.serialize(keywordLibrary.getDescription());
        cos.serialize(keywordLibrary.getClientVersion());
        // The live keyword list is written as one value, and its elements are serialized through
        // the keyword serializer.
        cos.serialize(keywordLibrary.getKeyword());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object deserialize(final CommInputStream cis) throws IOException
    {
        String name = (String)cis.deserialize();
        String kind = (String)cis.deserialize();
        String description = (String)cis.deserialize();
        String clientVersion = (String)cis.deserialize();
        // Reads must follow exactly the order written in serialize; a mismatch causes a
        // ClassCastException on these casts.
        List<Keyword> keywordList = (List<Keyword>)cis.deserialize();

        // transform the data into a KeywordLibrary object
        KeywordLibrary keywordLibrary = new KeywordLibrary();
        keywordLibrary.setName(name);
        keywordLibrary.setKind(KeywordLibraryKind.fromValue(kind));
        keywordLibrary.setDescription(description);
        keywordLibrary.setClientVersion(clientVersion);

        // add the keyword list
        for (Keyword keyword : keywordList)
        {
            keywordLibrary.getKeyword().add(keyword);
        }

        return keywordLibrary;
    }
}
