/*
 * Runs one deferred action picked by an index, and each branch casts the captured target to the
 * type it expects. Most branches pass that target to a static method of the named class, and index
 * 8 returns the target unchanged. Branch 7 lists class-path roots from a ClassLoader. Plain
 * directories come from "file" URLs. Each jar found through its manifest URL becomes a read-only
 * zip view, built by parsing the jar's end record, an optional zip64 record and its central
 * directory. Parse failures propagate out of invoke as exceptions.
 */
package androidx.room

import androidx.room.coroutines.PassthroughConnectionPool
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import app.readonly.SequenceUtils

import common.ValuePair

import descriptors.BuiltDescriptor
import descriptors.ContextAwareDescriptor
import descriptors.ObjectKind
import descriptors.OpenKind
import descriptors.SerialDescriptor

import fileio.ByteReader
import fileio.Sources
import fileio.ZipFileSystemView

import functions.NoArgFunction

import helpers.PathConversions
import helpers.PathFilter

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.Collections
import java.util.Enumeration
import java.util.concurrent.Callable

import kotlin.jvm.internal.l_2
import kotlin.jvm.internal.y_2

import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

import runtime.ExceptionUtils

import serialimpl.DescriptorHashing
import serialimpl.ObjectSerializer

import serialization.PolymorphicSerializer

import text.StringUtils
import text.TextUtils2

import zip.DirectoryEnd
import zip.ResourceLoader
import zip.ZipEntryRecord
import zip.ZipUtils

/**
 * Pairs a captured object with a branch number. The pair must match the casts in invoke, or a
 * ClassCastException is thrown there.
 */
class IndexedSupplier(@JvmField val target: Any?, @JvmField val index: Int) : NoArgFunction<Any?> {

    /**
     * Any index not listed, including 17 and negative values, falls to the last branch, which
     * expects an ObjectSerializer.
     */
    override fun invoke(): Any? {
        return when (this.index) {
            0 -> RoomDatabase.d(this.target as Runnable)
            1 -> RoomDatabase.b(this.target as Callable<*>)
            2 -> SharedSQLiteStatement.a(this.target as SharedSQLiteStatement)
            3 -> PassthroughConnectionPool.c(this.target as PassthroughConnectionPool)
            4 -> SavedStateRegistryController.Companion.a(this.target as SavedStateRegistryOwner)
            5 -> FrameworkSQLiteOpenHelper.c(this.target as FrameworkSQLiteOpenHelper)
            6 -> l_2.h(this.target as Array<*>)
            7 -> {
                val resourceLoader = this.target as ResourceLoader
                val classLoader = resourceLoader.classLoader
                val fileSystem = resourceLoader.fileSystem
                val resources: Enumeration<URL> = classLoader.getResources("")
                val urls = Collections.list(resources)
                val arrayList = ArrayList<Any>()
                for (url in urls) {
                    // Only URLs with the "file" protocol are kept. Each becomes a pair of the
                    // loader's file system and the URL converted to a path. Other protocols yield
                    // null and are skipped below.
                    val filePair = if (url.protocol == "file") ValuePair(fileSystem, PathConversions.toFilePath(File(url.toURI()))) else null
                    if (filePair != null) {
                        arrayList.add(filePair)
                    }
                }
                val resources2: Enumeration<URL> = classLoader.getResources("META-INF/MANIFEST.MF")
                val manifestUrls = Collections.list(resources2)
                val arrayList2 = ArrayList<Any>()
                for (url in manifestUrls) {
                    val string = url.toString()
                    // Manifest URLs without the jar:file: prefix, or without a "!", produce no
                    // entry.
                    val jarPair = if (StringUtils.startsWith(string, "jar:file:", false)) {
                        val separatorIndex = TextUtils2.indexOf(string, 6, "!")
                        if (separatorIndex != -1) {
                            // A URL such as jar:file:/libs/a.jar!/META-INF/MANIFEST.MF has its
                            // first four characters cut off and is ended before the "!", giving
                            // file:/libs/a.jar. That string is turned into a path and opened
                            // read-only.
                            val jarPath = PathConversions.toFilePath(File(URI.create(string.substring(4, separatorIndex))))
                            val handle = fileSystem.openReadOnly(jarPath)
                            val zipView = try {
                                // Scan backwards for the end of central directory record.
                                var scanOffset = handle.size() - 22
                                // A file smaller than 22 bytes leaves scanOffset negative and is
                                // rejected before any read.
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + handle.size())
                                }
                                // The backward scan is bounded. For a 100000-byte file it starts
                                // at 99978 and gives up below 34442. For a 1000-byte file the
                                // bound is clamped to 0.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                var reader: ByteReader
                                while (true) {
                                    // Each probe opens a fresh buffered source at scanOffset and
                                    // reads four little-endian bytes. On a match the loop breaks
                                    // with reader still open and positioned just after the
                                    // signature, so the fields below are read from it.
                                    reader = Sources.buffer(handle.sourceAt(scanOffset))
                                    try {
                                        if (reader.readIntLe() == 101010256) {
                                            break
                                        }
                                    } catch (e: Throwable) {
                                        reader.close()
                                        throw e
                                    }
                                    reader.close()
                                    scanOffset += -1L
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                // commentLength lives outside the try because the zip64 record
                                // below reuses the value read from the classic record.
                                var commentLength = 0
                                var directoryEnd = try {
                                    // The 16-bit fields are masked with 0xffff so that values
                                    // above 32767 stay positive instead of sign-extending.
                                    val diskNumber = reader.readShortLe().toInt() and 0xffff
                                    val directoryDisk = reader.readShortLe().toInt() and 0xffff
                                    val entriesOnDisk = (reader.readShortLe().toInt() and 0xffff).toLong()
                                    val totalEntries = (reader.readShortLe().toInt() and 0xffff).toLong()
                                    // A record for a multi-disk archive, or one whose per-disk and
                                    // total counts differ, is refused.
                                    if (entriesOnDisk != totalEntries || diskNumber != 0 || directoryDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    reader.skip(4L)
                                    // The offset is read as an unsigned 32-bit value through the
                                    // mask, so an offset of 3000000000 does not turn negative.
                                    val directoryOffset = reader.readIntLe().toLong() and 0xffffffffL
                                    commentLength = reader.readShortLe().toInt() and 0xffff
                                    val end = DirectoryEnd(entriesOnDisk, directoryOffset, commentLength)
                                    reader.discard(commentLength)
                                    end
                                } catch (e: Throwable) {
                                    reader.close()
                                    throw e
                                }
                                reader.close()
                                // A zip64 locator, if present, sits just before the end record.
                                val locatorOffset = scanOffset - 20
                                // With the end record found at 99978, the locator probe reads at
                                // 99958. An end record at offset 20 or lower gives locatorOffset 0
                                // or less, and the zip64 check is skipped.
                                if (locatorOffset > 0L) {
                                    val locatorReader = Sources.buffer(handle.sourceAt(locatorOffset))
                                    try {
                                        if (locatorReader.readIntLe() == 117853008) {
                                            val locatorDisk = locatorReader.readIntLe()
                                            val recordOffset = locatorReader.readLongLe()
                                            // Besides the locator's disk number being 0, the int
                                            // after the record offset must be 1; otherwise the
                                            // archive is treated as spanned.
                                            if (locatorReader.readIntLe() != 1 || locatorDisk != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // The zip64 record is read at the absolute offset
                                            // taken from the locator. If its signature does not
                                            // match, the error names both values in hex.
                                            val recordReader = Sources.buffer(handle.sourceAt(recordOffset))
                                            val zip64End = try {
                                                val signature = recordReader.readIntLe()
                                                if (signature != 101075792) {
                                                    throw IOException("bad zip: expected " + ZipUtils.formatHex(101075792) + " but was " + ZipUtils.formatHex(signature))
                                                }
                                                recordReader.skip(12L)
                                                val diskNumber = recordReader.readIntLe()
                                                val directoryDisk = recordReader.readIntLe()
                                                // Here the entry counts are 64-bit, and the per-disk
                                                // and total counts must agree, as in the classic
                                                // record.
                                                val entriesOnDisk = recordReader.readLongLe()
                                                if (entriesOnDisk != recordReader.readLongLe() || diskNumber != 0 || directoryDisk != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                recordReader.skip(8L)
                                                val directoryOffset = recordReader.readLongLe()
                                                // These values replace the classic ones, but the
                                                // comment length from the classic record is carried
                                                // over.
                                                DirectoryEnd(entriesOnDisk, directoryOffset, commentLength)
                                            } catch (e: Throwable) {
                                                // Close errors are attached as suppressed to the
                                                // original exception, so the parse failure is what
                                                // propagates.
                                                try {
                                                    recordReader.close()
                                                } catch (closeError: Throwable) {
                                                    ExceptionUtils.addSuppressed(e, closeError)
                                                }
                                                throw e
                                            }
                                            recordReader.close()
                                            directoryEnd = zip64End
                                        }
                                    } catch (e: Throwable) {
                                        try {
                                            locatorReader.close()
                                        } catch (closeError: Throwable) {
                                            ExceptionUtils.addSuppressed(e, closeError)
                                        }
                                        throw e
                                    }
                                    locatorReader.close()
                                }
                                // Read the central directory entries that pass the filter.
                                val entries = ArrayList<ZipEntryRecord>()
                                // Entries are read one after another from the central directory
                                // offset, exactly entryCount times.
                                val directoryReader = Sources.buffer(handle.sourceAt(directoryEnd.centralDirectoryOffset))
                                try {
                                    val entryCount = directoryEnd.entryCount
                                    var entryIndex = 0L
                                    while (entryIndex < entryCount) {
                                        val entry = ZipUtils.readEntry(directoryReader)
                                        // An entry whose local header offset is at or past the
                                        // central directory offset fails the whole jar, not just
                                        // that entry.
                                        if (entry.localHeaderOffset >= directoryEnd.centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Entries rejected by PathFilter.isKept are still read,
                                        // which keeps the reader aligned for the next entry, but
                                        // they are left out of the list.
                                        if (PathFilter.isKept(entry.canonicalPath)) {
                                            entries.add(entry)
                                        }
                                        entryIndex += 1L
                                    }
                                } catch (e: Throwable) {
                                    try {
                                        directoryReader.close()
                                    } catch (closeError: Throwable) {
                                        ExceptionUtils.addSuppressed(e, closeError)
                                    }
                                    throw e
                                }
                                directoryReader.close()
                                // The kept entries are indexed by ZipUtils.buildIndex and wrapped,
                                // together with the jar path and file system, into the view.
                                val entryMap = ZipUtils.buildIndex(entries)
                                ZipFileSystemView(jarPath, fileSystem, entryMap)
                            } catch (e: Throwable) {
                                // On any failure the handle is closed, with any close error added
                                // as suppressed, and the original exception is rethrown. One
                                // unreadable jar therefore aborts the whole branch.
                                try {
                                    handle.close()
                                } catch (closeError: Throwable) {
                                    ExceptionUtils.addSuppressed(e, closeError)
                                }
                                throw e
                            }
                            try {
                                // After a successful parse, an error from closing the handle is
                                // ignored and the built view is still returned.
                                handle.close()
                            } catch (ignored: Throwable) {
                            }
                            // Each jar view is paired with ResourceLoader.ROOT, whereas each
                            // directory entry carries its own converted path.
                            ValuePair(zipView, ResourceLoader.ROOT)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (jarPair != null) {
                        arrayList2.add(jarPair)
                    }
                }
                // The directory pairs are passed first and the jar pairs second to
                // SequenceUtils.concat.
                SequenceUtils.concat(arrayList, arrayList2)
            }
            // Returns the captured value unchanged.
            8 -> this.target
            9 -> Handshake.a(this.target as NoArgFunction<*>)
            10 -> ConnectPlan.b(this.target as Handshake)
            11 -> Http2Connection.H(this.target as Http2Connection)
            12 -> RealWebSocket.b(this.target as RealWebSocket)
            13 -> RealWebSocket.a(this.target as WebSocketWriter)
            14 -> RealWebSocket.c(this.target as y_2)
            15 -> {
                val polymorphicSerializer = this.target as PolymorphicSerializer<*>
                // The descriptor is named kotlinx.serialization.Polymorphic and uses OpenKind. It
                // receives an empty descriptor array and an IndexedFunction1 holding this
                // serializer with index 16.
                val descriptor: BuiltDescriptor = com.bumptech.glide.d.d("kotlinx.serialization.Polymorphic", OpenKind.INSTANCE, emptyArray<SerialDescriptor>(), IndexedFunction1(polymorphicSerializer, 16))
                // Wrapping it in ContextAwareDescriptor ties the descriptor to the serializer's
                // baseClass.
                ContextAwareDescriptor(descriptor, polymorphicSerializer.baseClass)
            }
            16 -> {
                val descriptor = this.target as BuiltDescriptor
                // The result is computed from the descriptor together with its own type parameter
                // descriptors.
                DescriptorHashing.hashOf(descriptor, descriptor.typeParameterDescriptors)
            }
            else -> {
                val objectSerializer = this.target as ObjectSerializer<*>
                // The descriptor is named kotlin.Unit and uses ObjectKind. It receives an empty
                // descriptor array and an IndexedFunction1 holding the ObjectSerializer with index
                // 18.
                com.bumptech.glide.d.d("kotlin.Unit", ObjectKind.INSTANCE, emptyArray<SerialDescriptor>(), IndexedFunction1(objectSerializer, 18))
            }
        }
    }
}
