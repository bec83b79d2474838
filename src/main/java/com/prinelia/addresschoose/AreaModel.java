package com.prinelia.addresschoose;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AreaModel {

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\nArea.proto\"2\n" +
                "\u0004Area\u0012\n" +
                "\n" +
                "\u0002id\u0018\u0001 " + "\u0001(\u0005\u0012\u0010\n" +
                "\bfatherId\u0018\u0002 \u0001(\u0005\u0012\f\n" +
                "\u0004name\u0018\u0003 \u0001(\t\"t\n" +
                "\bAllAreas\u0012\u001a\n" +
                "\u000bcountryList\u0018\u0001 \u0003(\u000b2\u0005.Area\u0012\u0018\n" +
                "\tstateList\u0018\u0002 \u0003(\u000b2\u0005.Area\u0012\u0017\n" +
                "\bcityList\u0018\u0003 \u0003(\u000b2\u0005.Area\u0012\u0019\n" +
                "\n" +
                "regionList\u0018\u0004 \u0003(\u000b2\u0005.AreaB&\n" +
                "\u0017com.nanck.addresschooseB\tAreaModelH\u0001b\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[] {
                });
    }
    public static final Descriptors.Descriptor areaDescriptor = getDescriptor().getMessageTypes().get(0);
    public static final GeneratedMessageV3.FieldAccessorTable areaFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(areaDescriptor, new String[]{"Id", "FatherId", "Name"});
    public static final Descriptors.Descriptor allAreasDescriptor = getDescriptor().getMessageTypes().get(1);
    public static final GeneratedMessageV3.FieldAccessorTable allAreasFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(allAreasDescriptor, new String[]{"CountryList", "StateList", "CityList", "RegionList"});

    public static Descriptors.Descriptor getAreaDescriptor() {
        return areaDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getAreaFieldAccessorTable() {
        return areaFieldAccessorTable;
    }

    public static Descriptors.Descriptor getAllAreasDescriptor() {
        return allAreasDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getAllAreasFieldAccessorTable() {
        return allAreasFieldAccessorTable;
    }

    public static final class Area extends GeneratedMessageV3 implements AreaOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;
        public static final int FATHERID_FIELD_NUMBER = 2;
        private int fatherId_;
        public static final int NAME_FIELD_NUMBER = 3;
        private volatile Object name_;
        private byte memoizedIsInitialized = -1;

        private Area(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Area() {
            name_ = "";
        }

        @java.lang.Override
        @SuppressWarnings({"unused"})
        public java.lang.Object newInstance(UnusedPrivateParameter unused) {
            return new Area();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AreaModel.getAreaDescriptor();
        }

        @java.lang.Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AreaModel.getAreaFieldAccessorTable().ensureFieldAccessorsInitialized(Area.class, Builder.class);
        }

        public int getId() {
            return id_;
        }

        public int getFatherId() {
            return fatherId_;
        }

        public String getName() {
            Object object = name_;
            if (object instanceof String) {
                return (String) object;
            }

            ByteString byteString = (ByteString) object;
            String string = byteString.toStringUtf8();
            name_ = string;
            return string;
        }

        public ByteString getNameBytes() {
            Object object = name_;
            if (object instanceof String) {
                ByteString byteString = ByteString.copyFromUtf8((String) object);
                name_ = byteString;
                return byteString;
            }
            return (ByteString) object;
        }

        @java.lang.Override
        public final boolean isInitialized() {
            byte b = memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        @java.lang.Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (id_ != 0) codedOutputStream.writeInt32(1, id_);
            if (fatherId_ != 0) codedOutputStream.writeInt32(2, fatherId_);
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 3, name_);
            }
            unknownFields.writeTo(codedOutputStream);
        }

        @java.lang.Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (id_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, id_);
            }
            if (fatherId_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, fatherId_);
            }
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, name_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @java.lang.Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Area)) {
                return super.equals(obj);
            }
            Area other = (Area) obj;

            if (getId()
                    != other.getId()) return false;
            if (getFatherId()
                    != other.getFatherId()) return false;
            if (!getName()
                    .equals(other.getName())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @java.lang.Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash = hash + getDescriptor().hashCode();
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getId();
            hash = (37 * hash) + 2;
            hash = (53 * hash) + getFatherId();
            hash = (37 * hash) + 3;
            hash = (53 * hash) + getName().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static Area parseFrom(
                ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Area parseFrom(
                ByteBuffer byteBuffer,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static Area parseFrom(
                ByteString byteString)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static Area parseFrom(
                ByteString byteString,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static Area parseFrom(
                byte[] bytes)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static Area parseFrom(
                byte[] bytes,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Area parseFrom(InputStream inputStream)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, inputStream);
        }

        public static Area parseFrom(
                InputStream inputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Area parseDelimitedFrom(InputStream inputStream)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static Area parseDelimitedFrom(
                InputStream inputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Area parseFrom(
                CodedInputStream codedInputStream)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, codedInputStream);
        }

        public static Area parseFrom(
                CodedInputStream codedInputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @java.lang.Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Area prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeArea(prototype);
        }

        @java.lang.Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeArea(this);
        }

        @java.lang.Override
        public Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent builderParent) {
            Builder builder = new Builder(builderParent);
            return builder;
        }

        public static Area getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Area DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Area();
        }

        public static Parser<Area> parser() {
            return PARSER;
        }

        @java.lang.Override
        public Parser<Area> getParserForType() {
            return PARSER;
        }

        @java.lang.Override
        public Area getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Area(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                        continue;
                    }

                    switch (tag) {
                        case 8:
                            id_ = input.readInt32();
                            continue;

                        case 16:
                            fatherId_ = input.readInt32();
                            continue;

                        case 26:
                            String s = input.readStringRequireUtf8();
                            name_ = s;
                            continue;

                        default:
                            if (parseUnknownField(input, builder, extensionRegistry, tag)) {
                                continue;
                            }
                            done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        private static final Parser<Area> PARSER =
                new AbstractParser<Area>() {

                    @java.lang.Override
                    public Area parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return new Area(input, extensionRegistry);
                    }
                };
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AreaOrBuilder {
            public int id;
            public int fatherId;
            public Object name = "";

            public Builder() {
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            @java.lang.Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AreaModel.getAreaFieldAccessorTable().ensureFieldAccessorsInitialized(Area.class, AreaModel.Area.Builder.class);
            }

            public Builder setId(int value) {
                id = value;
                onChanged();
                return this;
            }

            public Builder setFatherId(int value) {
                fatherId = value;
                onChanged();
                return this;
            }

            public int getId() {
                return id;
            }

            public Builder clearId() {
                id = 0;
                onChanged();
                return this;
            }

            public int getFatherId() {
                return fatherId;
            }

            public Builder clearFatherId() {
                fatherId = 0;
                onChanged();
                return this;
            }

            public String getName() {
                Object object = name;
                if (object instanceof String) {
                    return (String) object;
                }
                String string = ((ByteString) object).toStringUtf8();
                name = string;
                return string;
            }

            public ByteString getNameBytes() {
                Object object = name;
                if (object instanceof String) {
                    ByteString byteString = ByteString.copyFromUtf8((String) object);
                    name = byteString;
                    return byteString;
                }
                return (ByteString) object;
            }

            public Builder setName(String value) {
                name = value;
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                name = value;
                onChanged();
                return this;
            }

            public Builder clearName() {
                name = "";
                onChanged();
                return this;
            }

            @java.lang.Override
            public Builder clear() {
                super.clear();
                id = 0;
                fatherId = 0;
                name = "";
                return this;
            }

            @java.lang.Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AreaModel.getAreaDescriptor();
            }

            @java.lang.Override
            public Area getDefaultInstanceForType() {
                return AreaModel.Area.getDefaultInstance();
            }

            @java.lang.Override
            public Area build() {
                AreaModel.Area result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @java.lang.Override
            public Area buildPartial() {
                AreaModel.Area result = new AreaModel.Area(this);
                result.id_ = id;
                result.fatherId_ = fatherId;
                result.name_ = name;
                onBuilt();
                return result;
            }

            @java.lang.Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @java.lang.Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @java.lang.Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @java.lang.Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @java.lang.Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @java.lang.Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @java.lang.Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AreaModel.Area) {
                    return mergeArea((AreaModel.Area) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            // Copies the non-default fields of other into this builder
            public Builder mergeArea(AreaModel.Area other) {
                if (other == AreaModel.Area.getDefaultInstance()) {
                    return this;
                }
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                if (other.getFatherId() != 0) {
                    setFatherId(other.getFatherId());
                }
                if (!other.getName().isEmpty()) {
                    name = other.name_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @java.lang.Override
            public final boolean isInitialized() {
                return true;
            }

            @java.lang.Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Area parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Area) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeArea(parsedMessage);
                    }
                }
                return this;
            }

            @java.lang.Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @java.lang.Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            // Area has no message fields, so there are no field builders to create
            public final void maybeForceBuilderInitialization() {
            }
        }
    }

    public static final class AllAreas extends GeneratedMessageV3 implements MessageOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int COUNTRYLIST_FIELD_NUMBER = 1;
        private List<Area> countryList_;
        public static final int STATELIST_FIELD_NUMBER = 2;
        private List<Area> stateList_;
        public static final int CITYLIST_FIELD_NUMBER = 3;
        private List<Area> cityList_;
        public static final int REGIONLIST_FIELD_NUMBER = 4;
        private List<Area> regionList_;
        private byte memoizedIsInitialized = -1;

        private AllAreas(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private AllAreas() {
            countryList_ = Collections.emptyList();
            stateList_ = Collections.emptyList();
            cityList_ = Collections.emptyList();
            regionList_ = Collections.emptyList();
        }

        @java.lang.Override
        @SuppressWarnings({"unused"})
        public java.lang.Object newInstance(UnusedPrivateParameter unused) {
            return new AllAreas();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AreaModel.getAllAreasDescriptor();
        }

        @java.lang.Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AreaModel.getAllAreasFieldAccessorTable().ensureFieldAccessorsInitialized(AllAreas.class, Builder.class);
        }

        public List<Area> getCountryListList() {
            return countryList_;
        }

        public List<? extends AreaOrBuilder> getCountryListOrBuilderList() {
            return countryList_;
        }

        public int getCountryListCount() {
            return countryList_.size();
        }

        public Area getCountryList(int index) {
            return countryList_.get(index);
        }

        public AreaOrBuilder getCountryListOrBuilder(int index) {
            return countryList_.get(index);
        }

        public List<Area> getStateListList() {
            return stateList_;
        }

        public List<? extends AreaOrBuilder> getStateListOrBuilderList() {
            return stateList_;
        }

        public int getStateListCount() {
            return stateList_.size();
        }

        public Area getStateList(int index) {
            return stateList_.get(index);
        }

        public AreaOrBuilder getStateListOrBuilder(int index) {
            return stateList_.get(index);
        }

        public List<Area> getCityListList() {
            return cityList_;
        }

        public List<? extends AreaOrBuilder> getCityListOrBuilderList() {
            return cityList_;
        }

        public int getCityListCount() {
            return cityList_.size();
        }

        public Area getCityList(int index) {
            return cityList_.get(index);
        }

        public AreaOrBuilder getCityListOrBuilder(int index) {
            return cityList_.get(index);
        }

        public List<Area> getRegionListList() {
            return regionList_;
        }

        public List<? extends AreaOrBuilder> getRegionListOrBuilderList() {
            return regionList_;
        }

        public int getRegionListCount() {
            return regionList_.size();
        }

        public Area getRegionList(int index) {
            return regionList_.get(index);
        }

        public AreaOrBuilder getRegionListOrBuilder(int index) {
            return regionList_.get(index);
        }

        @java.lang.Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @java.lang.Override
        public void writeTo(CodedOutputStream codedOutputStream)
                throws IOException {
            for (int i = 0; i < countryList_.size(); i++) {
                codedOutputStream.writeMessage(1, countryList_.get(i));
            }
            for (int i = 0; i < stateList_.size(); i++) {
                codedOutputStream.writeMessage(2, stateList_.get(i));
            }
            for (int i = 0; i < cityList_.size(); i++) {
                codedOutputStream.writeMessage(3, cityList_.get(i));
            }
            for (int i = 0; i < regionList_.size(); i++) {
                codedOutputStream.writeMessage(4, regionList_.get(i));
            }
            unknownFields.writeTo(codedOutputStream);
        }

        @java.lang.Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < countryList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, countryList_.get(i));
            }
            for (int i = 0; i < stateList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, stateList_.get(i));
            }
            for (int i = 0; i < cityList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, cityList_.get(i));
            }
            for (int i = 0; i < regionList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(4, regionList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @java.lang.Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AreaModel.AllAreas)) {
                return super.equals(obj);
            }
            AreaModel.AllAreas other = (AreaModel.AllAreas) obj;

            if (!getCountryListList()
                    .equals(other.getCountryListList())) return false;
            if (!getStateListList()
                    .equals(other.getStateListList())) return false;
            if (!getCityListList()
                    .equals(other.getCityListList())) return false;
            if (!getRegionListList()
                    .equals(other.getRegionListList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @java.lang.Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash = hash + getDescriptor().hashCode();
            if (getCountryListCount() > 0) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getCountryListList().hashCode();
            }
            if (getStateListCount() > 0) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getStateListList().hashCode();
            }
            if (getCityListCount() > 0) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getCityListList().hashCode();
            }
            if (getRegionListCount() > 0) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getRegionListList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static AreaModel.AllAreas parseFrom(
                ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static AreaModel.AllAreas parseFrom(
                ByteBuffer byteBuffer,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static AreaModel.AllAreas parseFrom(
                ByteString byteString)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static AreaModel.AllAreas parseFrom(
                ByteString byteString,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static AreaModel.AllAreas parseFrom(
                byte[] bytes)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static AreaModel.AllAreas parseFrom(
                byte[] bytes,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static AreaModel.AllAreas parseFrom(InputStream inputStream)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, inputStream);
        }

        public static AreaModel.AllAreas parseFrom(
                InputStream inputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static AreaModel.AllAreas parseDelimitedFrom(InputStream inputStream)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static AreaModel.AllAreas parseDelimitedFrom(
                InputStream inputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static AreaModel.AllAreas parseFrom(
                CodedInputStream codedInputStream)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, codedInputStream);
        }

        public static AreaModel.AllAreas parseFrom(
                CodedInputStream codedInputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @java.lang.Override
        public AreaModel.AllAreas.Builder newBuilderForType() {
            return newBuilder();
        }

        public static AreaModel.AllAreas.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AreaModel.AllAreas.Builder newBuilder(AreaModel.AllAreas prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeAreas(prototype);
        }

        @java.lang.Override
        public AreaModel.AllAreas.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeAreas(this);
        }

        @java.lang.Override
        public AreaModel.AllAreas.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent builderParent) {
            Builder builder = new Builder(builderParent);
            return builder;
        }

        public static AreaModel.AllAreas getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final AreaModel.AllAreas DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AreaModel.AllAreas();
        }

        public static Parser<AllAreas> parser() {
            return PARSER;
        }

        @java.lang.Override
        public Parser<AllAreas> getParserForType() {
            return PARSER;
        }

        @java.lang.Override
        public AreaModel.AllAreas getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private AllAreas(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                        continue;
                    } else if (tag == 10) {
                        if ((mutable_bitField0_ & 0x00000001) == 0) {
                            countryList_ = new ArrayList<Area>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        countryList_.add(
                                input.readMessage(Area.parser(), extensionRegistry));
                        continue;
                    } else if (tag == 18) {
                        if ((mutable_bitField0_ & 0x00000002) == 0) {
                            stateList_ = new ArrayList<Area>();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        stateList_.add(
                                input.readMessage(Area.parser(), extensionRegistry));
                        continue;
                    } else if (tag == 26) {
                        if ((mutable_bitField0_ & 0x00000004) == 0) {
                            cityList_ = new ArrayList<Area>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        cityList_.add(
                                input.readMessage(Area.parser(), extensionRegistry));
                        continue;
                    } else if (tag == 34) {
                        if ((mutable_bitField0_ & 0x00000008) == 0) {
                            regionList_ = new ArrayList<Area>();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        regionList_.add(
                                input.readMessage(Area.parser(), extensionRegistry));
                        continue;
                    } else {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        continue;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 0x00000001) != 0) {
                    countryList_ = Collections.unmodifiableList(countryList_);
                }
                if ((mutable_bitField0_ & 0x00000002) != 0) {
                    stateList_ = Collections.unmodifiableList(stateList_);
                }
                if ((mutable_bitField0_ & 0x00000004) != 0) {
                    cityList_ = Collections.unmodifiableList(cityList_);
                }
                if ((mutable_bitField0_ & 0x00000008) != 0) {
                    regionList_ = Collections.unmodifiableList(regionList_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        private static final Parser<AllAreas> PARSER =
                new AbstractParser<AllAreas>() {

                    @java.lang.Override
                    public AreaModel.AllAreas parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return new AreaModel.AllAreas(input, extensionRegistry);
                    }
                };

        public static final class Builder extends GeneratedMessageV3.Builder<AreaModel.AllAreas.Builder> implements MessageOrBuilder {
            public int bitField0;
            public List<AreaModel.Area> countryList = Collections.emptyList();
            public final void ensureCountryListIsMutable() {
                if ((bitField0 & 0x00000001) == 0) {
                    countryList = new ArrayList<Area>(countryList);
                    bitField0 |= 0x00000001;
                }
            }
            public RepeatedFieldBuilderV3<Area, Area.Builder, AreaModel.AreaOrBuilder> countryListBuilder;
            public List<AreaModel.Area> stateList = Collections.emptyList();
            public final void ensureStateListIsMutable() {
                if ((bitField0 & 0x00000002) == 0) {
                    stateList = new ArrayList<Area>(stateList);
                    bitField0 |= 0x00000002;
                }
            }
            public RepeatedFieldBuilderV3<Area, Area.Builder, AreaModel.AreaOrBuilder> stateListBuilder;
            public List<AreaModel.Area> cityList = Collections.emptyList();
            public final void ensureCityListIsMutable() {
                if ((bitField0 & 0x00000004) == 0) {
                    cityList = new ArrayList<Area>(cityList);
                    bitField0 |= 0x00000004;
                }
            }
            public RepeatedFieldBuilderV3<Area, Area.Builder, AreaModel.AreaOrBuilder> cityListBuilder;
            public List<AreaModel.Area> regionList = Collections.emptyList();
            public final void ensureRegionListIsMutable() {
                if ((bitField0 & 0x00000008) == 0) {
                    regionList = new ArrayList<Area>(regionList);
                    bitField0 |= 0x00000008;
                }
            }
            public RepeatedFieldBuilderV3<Area, Area.Builder, AreaModel.AreaOrBuilder> regionListBuilder;

            public Builder() {
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            @java.lang.Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AreaModel.getAllAreasFieldAccessorTable().ensureFieldAccessorsInitialized(AllAreas.class, AreaModel.AllAreas.Builder.class);
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder clear() {
                super.clear();
                if (countryListBuilder == null) {
                    countryList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    countryListBuilder.clear();
                }
                if (stateListBuilder == null) {
                    stateList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000002);
                } else {
                    stateListBuilder.clear();
                }
                if (cityListBuilder == null) {
                    cityList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000004);
                } else {
                    cityListBuilder.clear();
                }
                if (regionListBuilder == null) {
                    regionList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000008);
                } else {
                    regionListBuilder.clear();
                }
                return this;
            }

            @java.lang.Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AreaModel.getAllAreasDescriptor();
            }

            @java.lang.Override
            public AreaModel.AllAreas getDefaultInstanceForType() {
                return AreaModel.AllAreas.getDefaultInstance();
            }

            @java.lang.Override
            public AreaModel.AllAreas build() {
                AreaModel.AllAreas result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @java.lang.Override
            public AreaModel.AllAreas buildPartial() {
                AreaModel.AllAreas result = new AreaModel.AllAreas(this);
                int from_bitField0_ = bitField0;
                if (countryListBuilder == null) {
                    if ((from_bitField0_ & 0x00000001) != 0) {
                        countryList = Collections.unmodifiableList(countryList);
                        bitField0 = (bitField0 & ~0x00000001);
                    }
                    result.countryList_ = countryList;
                } else {
                    result.countryList_ = countryListBuilder.build();
                }
                if (stateListBuilder == null) {
                    if ((bitField0 & 0x00000002) != 0) {
                        stateList = Collections.unmodifiableList(stateList);
                        bitField0 = (bitField0 & ~0x00000002);
                    }
                    result.stateList_ = stateList;
                } else {
                    result.stateList_ = stateListBuilder.build();
                }
                if (cityListBuilder == null) {
                    if ((bitField0 & 0x00000004) != 0) {
                        cityList = Collections.unmodifiableList(cityList);
                        bitField0 = (bitField0 & ~0x00000004);
                    }
                    result.cityList_ = cityList;
                } else {
                    result.cityList_ = cityListBuilder.build();
                }
                if (regionListBuilder == null) {
                    if ((bitField0 & 0x00000008) != 0) {
                        regionList = Collections.unmodifiableList(regionList);
                        bitField0 = (bitField0 & ~0x00000008);
                    }
                    result.regionList_ = regionList;
                } else {
                    result.regionList_ = regionListBuilder.build();
                }
                onBuilt();
                return result;
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder clone() {
                return (AreaModel.AllAreas.Builder) super.clone();
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (AreaModel.AllAreas.Builder) super.setField(field, value);
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (AreaModel.AllAreas.Builder) super.clearField(field);
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (AreaModel.AllAreas.Builder) super.clearOneof(oneof);
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (AreaModel.AllAreas.Builder) super.setRepeatedField(field, index, value);
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field, Object value) {
                return (AreaModel.AllAreas.Builder) super.addRepeatedField(field, value);
            }

            @java.lang.Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AreaModel.AllAreas) {
                    return mergeAreas((AreaModel.AllAreas) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeAreas(AreaModel.AllAreas other) {
                if (other == AreaModel.AllAreas.getDefaultInstance()) {
                    return this;
                }
                if (countryListBuilder == null) {
                    if (!other.countryList_.isEmpty()) {
                        if (countryList.isEmpty()) {
                            countryList = other.countryList_;
                            bitField0 = (bitField0 & ~0x00000001);
                        } else {
                            ensureCountryListIsMutable();
                            countryList.addAll(other.countryList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.countryList_.isEmpty()) {
                        if (countryListBuilder.isEmpty()) {
                            countryListBuilder.dispose();
                            countryListBuilder = null;
                            countryList = other.countryList_;
                            bitField0 = (bitField0 & ~0x00000001);
                            countryListBuilder =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getCountryListFieldBuilder() : null;
                        } else {
                            countryListBuilder.addAllMessages(other.countryList_);
                        }
                    }
                }
                if (stateListBuilder == null) {
                    if (!other.stateList_.isEmpty()) {
                        if (stateList.isEmpty()) {
                            stateList = other.stateList_;
                            bitField0 = (bitField0 & ~0x00000002);
                        } else {
                            ensureStateListIsMutable();
                            stateList.addAll(other.stateList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.stateList_.isEmpty()) {
                        if (stateListBuilder.isEmpty()) {
                            stateListBuilder.dispose();
                            stateListBuilder = null;
                            stateList = other.stateList_;
                            bitField0 = (bitField0 & ~0x00000002);
                            stateListBuilder =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getStateListFieldBuilder() : null;
                        } else {
                            stateListBuilder.addAllMessages(other.stateList_);
                        }
                    }
                }
                if (cityListBuilder == null) {
                    if (!other.cityList_.isEmpty()) {
                        if (cityList.isEmpty()) {
                            cityList = other.cityList_;
                            bitField0 = (bitField0 & ~0x00000004);
                        } else {
                            ensureCityListIsMutable();
                            cityList.addAll(other.cityList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.cityList_.isEmpty()) {
                        if (cityListBuilder.isEmpty()) {
                            cityListBuilder.dispose();
                            cityListBuilder = null;
                            cityList = other.cityList_;
                            bitField0 = (bitField0 & ~0x00000004);
                            cityListBuilder =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getCityListFieldBuilder() : null;
                        } else {
                            cityListBuilder.addAllMessages(other.cityList_);
                        }
                    }
                }
                if (regionListBuilder == null) {
                    if (!other.regionList_.isEmpty()) {
                        if (regionList.isEmpty()) {
                            regionList = other.regionList_;
                            bitField0 = (bitField0 & ~0x00000008);
                        } else {
                            ensureRegionListIsMutable();
                            regionList.addAll(other.regionList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.regionList_.isEmpty()) {
                        if (regionListBuilder.isEmpty()) {
                            regionListBuilder.dispose();
                            regionListBuilder = null;
                            regionList = other.regionList_;
                            bitField0 = (bitField0 & ~0x00000008);
                            regionListBuilder =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getRegionListFieldBuilder() : null;
                        } else {
                            regionListBuilder.addAllMessages(other.regionList_);
                        }
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @java.lang.Override
            public final boolean isInitialized() {
                return true;
            }

            @java.lang.Override
            public AreaModel.AllAreas.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AreaModel.AllAreas parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AreaModel.AllAreas) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeAreas(parsedMessage);
                    }
                }
                return this;
            }

            @java.lang.Override
            public final AreaModel.AllAreas.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @java.lang.Override
            public final AreaModel.AllAreas.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public final void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getCountryListFieldBuilder();
                    getStateListFieldBuilder();
                    getCityListFieldBuilder();
                    getRegionListFieldBuilder();
                }
            }

            public final RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder> getCountryListFieldBuilder() {
                if (countryListBuilder == null) {
                    countryListBuilder =
                            new RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder>(
                                    countryList, (bitField0 & 0x00000001) != 0,
                                    getParentForChildren(), isClean());
                    countryList = null;
                }
                return countryListBuilder;
            }

            public final RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder> getStateListFieldBuilder() {
                if (stateListBuilder == null) {
                    stateListBuilder =
                            new RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder>(
                                    stateList, (bitField0 & 0x00000002) != 0,
                                    getParentForChildren(), isClean());
                    stateList = null;
                }
                return stateListBuilder;
            }

            public final RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder> getCityListFieldBuilder() {
                if (cityListBuilder == null) {
                    cityListBuilder =
                            new RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder>(
                                    cityList, (bitField0 & 0x00000004) != 0,
                                    getParentForChildren(), isClean());
                    cityList = null;
                }
                return cityListBuilder;
            }

            public final RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder> getRegionListFieldBuilder() {
                if (regionListBuilder == null) {
                    regionListBuilder =
                            new RepeatedFieldBuilderV3<AreaModel.Area, AreaModel.Area.Builder, AreaModel.AreaOrBuilder>(
                                    regionList, (bitField0 & 0x00000008) != 0,
                                    getParentForChildren(), isClean());
                    regionList = null;
                }
                return regionListBuilder;
            }

            public List<Area> getCountryListList() {
                if (countryListBuilder == null) {
                    return Collections.unmodifiableList(countryList);
                }
                return countryListBuilder.getMessageList();
            }

            public int getCountryListCount() {
                if (countryListBuilder == null) {
                    return countryList.size();
                }
                return countryListBuilder.getCount();
            }

            public Area getCountryList(int index) {
                if (countryListBuilder == null) {
                    return countryList.get(index);
                }
                return countryListBuilder.getMessage(index);
            }

            public Builder setCountryList(int index, Area value) {
                if (countryListBuilder == null) {
                    ensureCountryListIsMutable();
                    countryList.set(index, value);
                    onChanged();
                } else {
                    countryListBuilder.setMessage(index, value);
                }
                return this;
            }

            public Builder addCountryList(Area value) {
                if (countryListBuilder == null) {
                    ensureCountryListIsMutable();
                    countryList.add(value);
                    onChanged();
                } else {
                    countryListBuilder.addMessage(value);
                }
                return this;
            }

            public Builder clearCountryList() {
                if (countryListBuilder == null) {
                    countryList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000001);
                    onChanged();
                } else {
                    countryListBuilder.clear();
                }
                return this;
            }

            public Area.Builder getCountryListBuilder(int index) {
                return getCountryListFieldBuilder().getBuilder(index);
            }

            public List<Area> getStateListList() {
                if (stateListBuilder == null) {
                    return Collections.unmodifiableList(stateList);
                }
                return stateListBuilder.getMessageList();
            }

            public int getStateListCount() {
                if (stateListBuilder == null) {
                    return stateList.size();
                }
                return stateListBuilder.getCount();
            }

            public Area getStateList(int index) {
                if (stateListBuilder == null) {
                    return stateList.get(index);
                }
                return stateListBuilder.getMessage(index);
            }

            public Builder setStateList(int index, Area value) {
                if (stateListBuilder == null) {
                    ensureStateListIsMutable();
                    stateList.set(index, value);
                    onChanged();
                } else {
                    stateListBuilder.setMessage(index, value);
                }
                return this;
            }

            public Builder addStateList(Area value) {
                if (stateListBuilder == null) {
                    ensureStateListIsMutable();
                    stateList.add(value);
                    onChanged();
                } else {
                    stateListBuilder.addMessage(value);
                }
                return this;
            }

            public Builder clearStateList() {
                if (stateListBuilder == null) {
                    stateList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000002);
                    onChanged();
                } else {
                    stateListBuilder.clear();
                }
                return this;
            }

            public Area.Builder getStateListBuilder(int index) {
                return getStateListFieldBuilder().getBuilder(index);
            }

            public List<Area> getCityListList() {
                if (cityListBuilder == null) {
                    return Collections.unmodifiableList(cityList);
                }
                return cityListBuilder.getMessageList();
            }

            public int getCityListCount() {
                if (cityListBuilder == null) {
                    return cityList.size();
                }
                return cityListBuilder.getCount();
            }

            public Area getCityList(int index) {
                if (cityListBuilder == null) {
                    return cityList.get(index);
                }
                return cityListBuilder.getMessage(index);
            }

            public Builder setCityList(int index, Area value) {
                if (cityListBuilder == null) {
                    ensureCityListIsMutable();
                    cityList.set(index, value);
                    onChanged();
                } else {
                    cityListBuilder.setMessage(index, value);
                }
                return this;
            }

            public Builder addCityList(Area value) {
                if (cityListBuilder == null) {
                    ensureCityListIsMutable();
                    cityList.add(value);
                    onChanged();
                } else {
                    cityListBuilder.addMessage(value);
                }
                return this;
            }

            public Builder clearCityList() {
                if (cityListBuilder == null) {
                    cityList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000004);
                    onChanged();
                } else {
                    cityListBuilder.clear();
                }
                return this;
            }

            public Area.Builder getCityListBuilder(int index) {
                return getCityListFieldBuilder().getBuilder(index);
            }

            public List<Area> getRegionListList() {
                if (regionListBuilder == null) {
                    return Collections.unmodifiableList(regionList);
                }
                return regionListBuilder.getMessageList();
            }

            public int getRegionListCount() {
                if (regionListBuilder == null) {
                    return regionList.size();
                }
                return regionListBuilder.getCount();
            }

            public Area getRegionList(int index) {
                if (regionListBuilder == null) {
                    return regionList.get(index);
                }
                return regionListBuilder.getMessage(index);
            }

            public Builder setRegionList(int index, Area value) {
                if (regionListBuilder == null) {
                    ensureRegionListIsMutable();
                    regionList.set(index, value);
                    onChanged();
                } else {
                    regionListBuilder.setMessage(index, value);
                }
                return this;
            }

            public Builder addRegionList(Area value) {
                if (regionListBuilder == null) {
                    ensureRegionListIsMutable();
                    regionList.add(value);
                    onChanged();
                } else {
                    regionListBuilder.addMessage(value);
                }
                return this;
            }

            public Builder clearRegionList() {
                if (regionListBuilder == null) {
                    regionList = Collections.emptyList();
                    bitField0 = (bitField0 & ~0x00000008);
                    onChanged();
                } else {
                    regionListBuilder.clear();
                }
                return this;
            }

            public Area.Builder getRegionListBuilder(int index) {
                return getRegionListFieldBuilder().getBuilder(index);
            }
        }
    }

    public interface AreaOrBuilder extends MessageOrBuilder {}
}
