/*
 * Converts a KeywordRecorderContext to and from the communication stream as ten values in fixed
 * order. The asset type is written as its enum name, or as an empty string when it is absent.
 * Nested values such as the asset file, the keyword library and the parameter name list are left
 * to their own serializers. On receipt, deserialize reads the ten values in the same order, maps
 * the asset type name back to the enum, and passes everything to the context constructor.
 */
package com.borland.silk.keyworddriven.engine.serializers;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.fastxd.common.types.AssetFile;
import com.borland.silk.keyworddriven.internal.KeywordRecorderContext;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.util.AssetType;

import java.io.IOException;
import java.util.List;

/**
 * This class is responsible for serializing / deserializing the {@link KeywordRecorderContext}.<br>
 * 
 */
class KeywordRecorderContextSerializer implements ISerializer
{
    @Override
    public short getDataType()
    {
        // Fixed type tag for this serializer, distinct from the tags of the other serializers
        // registered with it.
        return 135;
    }

    @Override
    public Class getSupportedClass()
    {
        return KeywordRecorderContext.class;
    }

    @Override
    public void serialize(final Object object, final CommOutputStream commOutputStream) throws IOException
    {
        KeywordRecorderContext keywordRecorderContext = (KeywordRecorderContext)object;
        // Write order: single-keyword flag, asset, asset type, group, description, library, first
        // keyword name, parameter names, base state keyword name, read-only flag. deserialize
        // reads the values in this same order.
        commOutputStream.serialize(keywordRecorderContext.isSingleKeywordMode());
        commOutputStream.serialize(keywordRecorderContext.getKeywordAsset());
        // A null asset type is written as an empty string rather than null, so the receiving side
        // can always cast the value to String and test it with isEmpty.
        commOutputStream.serialize(keywordRecorderContext.getKeywordAssetType() != null ? keywordRecorderContext.getKeywordAssetType().name() : "");
        commOutputStream.serialize(keywordRecorderContext.getKeywordGroup());
        commOutputStream.serialize(keywordRecorderContext.getKeywordDescription());
        // The nested library is written as a whole object and so goes through the library
        // serializer, including its keyword list.
        commOutputStream.serialize(keywordRecorderContext.getKeywordLibrary());
        commOutputStream.serialize(keywordRecorderContext.getNameOfFirstKeywordToRecord());
        commOutputStream.serialize(keywordRecorderContext.getParameterNames());
        commOutputStream.serialize(keywordRecorderContext.getNameOfSelectedBaseStateKeyword());
        commOutputStream.serialize(keywordRecorderContext.isReadonlyMode());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object deserialize(final CommInputStream commInputStream) throws IOException
    {
        // The Boolean read from the stream is unboxed into a primitive, so this value must always
        // be written as a Boolean.
        boolean isSingleKeywordMode = (Boolean)commInputStream.deserialize();
        AssetFile keywordAsset = (AssetFile)commInputStream.deserialize();
        String keywordAssetTypeString = (String)commInputStream.deserialize();
        String keywordGroup = (String)commInputStream.deserialize();
        String keywordDescription = (String)commInputStream.deserialize();
        KeywordLibrary keywordLibrary = (KeywordLibrary)commInputStream.deserialize();
        String nameOfFirstKeywordToRecord = (String)commInputStream.deserialize();
        List<String> parameterNames = (List<String>)commInputStream.deserialize();
        String nameOfSelectedBaseStateKeyword = (String)commInputStream.deserialize();
        boolean isReadonlyMode = (Boolean)commInputStream.deserialize();
        // An empty string becomes null; any other value is looked up by enum constant name, so a
        // name with no matching AssetType constant makes Enum.valueOf throw
        // IllegalArgumentException.
        AssetType keywordAssetType = !keywordAssetTypeString.isEmpty() ? AssetType.valueOf(keywordAssetTypeString) : null;
        // Constructor arguments are passed in the same order as they were read, with the asset
        // type replaced by its resolved enum value.
        return new KeywordRecorderContext(
            isSingleKeywordMode,
            keywordAsset,
            keywordAssetType,
            keywordGroup,
            keywordDescription,
            keywordLibrary,
            nameOfFirstKeywordToRecord,
            parameterNames,
            nameOfSelectedBaseStateKeyword,
            isReadonlyMode);
    }

}
