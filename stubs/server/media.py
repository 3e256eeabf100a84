"""Stand-in for the news app's image and audio servers: makes the bytes they would send.

Images are plain PNGs of one colour; audio files are silent MP3s (MPEG-1 Layer III).
Nothing is stored: each file is made when asked for.
"""
import struct
import zlib
from functools import lru_cache

# A few soft colours; a picture's colour is picked from its path, so it stays the same.
PALETTE = [
    (0x4e, 0x79, 0xa7), (0xf2, 0x8e, 0x2b), (0xe1, 0x57, 0x59), (0x76, 0xb7, 0xb2),
    (0x59, 0xa1, 0x4f), (0xed, 0xc9, 0x48), (0xb0, 0x7a, 0xa1), (0x9c, 0x75, 0x5f),
    (0xba, 0xb0, 0xac), (0x2f, 0x4b, 0x7c),
]


def colour_for(name):
    return PALETTE[zlib.crc32(name.encode('utf-8')) % len(PALETTE)]


def _chunk(kind, data):
    body = kind + data
    return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body))


@lru_cache(maxsize=64)
def png(width, height, rgb):
    """A width x height PNG filled with one RGB colour."""
    row = b'\x00' + bytes(rgb) * width          # filter byte 0, then the pixels
    pixels = zlib.compress(row * height, 9)
    header = struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0)  # 8 bits, truecolour
    return b'\x89PNG\r\n\x1a\n' + _chunk(b'IHDR', header) + _chunk(b'IDAT', pixels) + _chunk(b'IEND', b'')


# MPEG-1 Layer III, 32 kbit/s, 32 kHz, mono: every frame is 144 bytes and lasts 36 ms.
# Side information and main data all zero decode as silence.
FRAME = b'\xff\xfb\x18\xc4' + bytes(140)
FRAMES_PER_SECOND = 32000 / 1152


@lru_cache(maxsize=16)
def mp3(seconds):
    """A silent MP3 lasting about the given number of seconds."""
    return FRAME * max(1, round(seconds * FRAMES_PER_SECOND))
