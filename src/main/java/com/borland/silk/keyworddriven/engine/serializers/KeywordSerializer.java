/*
 * Converts a Keyword to and from the communication stream as eight values: id, group, name,
 * description, implemented flag, base state flag, source and the formal argument list. String
 * fields that are null are written as empty strings, so the receiver gets "" where the sender had
 * null. The argument list is handled by the registered formal argument serializer and copied into
 * the new keyword on receipt.
 */
package com.borland.silk.keyworddriven.engine.serializers;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;

import java.io.IOException;
import java.util.List;

/**
 * This class is responsible for serializing / deserializing the {@link Keyword}.<br>
 * Null strings are sent as empty strings.<br>
 * 
 */
class KeywordSerializer implements ISerializer
{
    @Override
    public short getDataType()
    {
        // Fixed type tag for this serializer, distinct from the tags of the other serializers
        // registered with it.
        return 123;
    }

    @Override
    public Class getSupportedClass()
    {
        return Keyword.class;
    }

    @Override
    public void serialize(final Object o, final CommOutputStream cos) throws IOException
    {
        Keyword keyword = (Keyword)o;
        // Null is replaced by "" before writing, so a keyword with no id, group, name, description
        // or source arrives with empty strings in those fields, never null.
        cos.serialize(replaceNullWithEmptyString(keyword.getId()));
        cos.serialize(replaceNullWithEmptyString(keyword.getGroup()));
        cos.serialize(replaceNullWithEmptyString(keyword.getName()));
        cos.serialize(replaceNullWithEmptyString(keyword.getDescription()));
        // The two flags are written as booleans; deserialize unboxes them into primitives in the
        // same positions.
        cos.serialize(keyword.isImplemented());
        cos.serialize(keyword.isIsBaseState());
        cos.serialize(replaceNullWithEmptyString(keyword.getSource()));
        // The argument list is written as is and is not null-replaced; each element goes through
        // FormalArgumentSerializer.
        cos.serialize(keyword.getArgument());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object deserialize(final CommInputStream cis) throws IOException
    {
        // The read order must mirror the write order in serialize exactly, because the values
        // carry no field names.
        String id = (String)cis.deserialize();
        String group = (String)cis.deserialize();
        String name = (String)cis.deserialize();
        String description = (String)cis.deserialize();
        boolean implemented = (Boolean)cis.deserialize();
        boolean baseState = (Boolean)cis.deserialize();
        String source = (String)cis.deserialize();
        List<FormalArgument> formalArguments = (List<FormalArgument>)cis.deserialize();

        Keyword keyword = new Keyword();
        keyword.setId(id);
        keyword.setGroup(group);
        keyword.setName(name);
        keyword.setDescription(description);
        keyword.setImplemented(implemented);
        keyword.setIsBaseState(baseState);
        keyword.setSource(source);

        // A null argument list is tolerated and leaves the keyword's own argument list untouched.
        if (formalArguments != null)
        {
            for (FormalArgument formalArgument : formalArguments)
            {
                // Arguments are added into the list the keyword already owns, so it holds the same
                // FormalArgument objects that were read.
                keyword.getArgument().add(formalArgument);
            }
        }

        return keyword;
    }

    /**
     * Maps null to "" and returns every other value unchanged.
     */
    private String replaceNullWithEmptyString(final String value)
    {
        return (value == null) ? "" : value;
    }
}
