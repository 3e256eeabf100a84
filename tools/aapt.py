#!/usr/bin/env python3
"""Unpacks the AARs that Maven resolved (their classes into the class output folder), then compiles src/main/res and the unpacked AARs' res/ with Debian's aapt (v1, Android 10) into R classes
and a resources apk that Robolectric loads. Run by Maven (pom.xml) with the android-all jar as argument.

aapt v1 rejects some things that AARs built for aapt2 hold; the copies in target/gen/aar-res are mended:
<id> items, <macro>s, android: attributes with a format inside declare-styleable, fraction dimens and
forward @id/ references. Attributes and other names that framework-res 29 lacks come from a small
resource package "android" made from android-all's android.R classes, with their real ids."""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_ALL, TARGET, AAR_LIST, CLASSES = (sys.argv + [''] * 5)[1:5]
TARGET = os.path.abspath(TARGET)
GEN = os.path.join(TARGET, 'gen')


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.exit(' '.join(cmd[:3]) + ' failed:\n' + r.stdout[-4000:] + r.stderr[-8000:])
    return r.stdout


def framework_extras():
    """A resource package 'android' with the names android-all 35 has and framework-res 29 lacks."""
    out = os.path.join(GEN, 'android-extra')
    apk = out + '.apk'
    if os.path.exists(apk):
        return apk
    dump = run('aapt', 'dump', 'resources', FRAMEWORK)
    have = set(re.findall(r'android:(\w+/\w+):', dump))
    have |= {'attr/' + n for n in re.findall(r'android:\^attr-private/(\w+):', dump)}
    classes = [c for c in run('jar', 'tf', ANDROID_ALL).split() if re.fullmatch(r'android/R\$\w+\.class', c)]
    public, values = [], []
    for c in classes:
        rtype = c[len('android/R$'):-len('.class')]
        if rtype == 'styleable':
            continue
        text = run('javap', '-constants', '-cp', ANDROID_ALL, 'android.R$' + rtype)
        for name, rid in re.findall(r'public static final int (\w+) = (-?\d+);', text):
            if rtype + '/' + name in have:
                continue
            public.append(f'<public type="{rtype}" name="{name}" id="0x{int(rid) & 0xffffffff:08x}"/>')
            if rtype == 'attr':
                values.append(f'<attr name="{name}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>')
            elif rtype in ('id',):
                values.append(f'<item type="id" name="{name}"/>')
            elif rtype == 'style':
                values.append(f'<style name="{name}"/>')
            elif rtype in ('string', 'color', 'dimen', 'integer', 'bool', 'drawable', 'array', 'layout', 'anim',
                           'animator', 'interpolator', 'mipmap', 'raw', 'xml', 'plurals', 'fraction', 'transition', 'menu', 'font'):
                values.append(f'<item type="{rtype}" name="{name}">@null</item>' if rtype not in ('string',)
                              else f'<string name="{name}"></string>')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out + '/res/values')
    with open(out + '/res/values/values.xml', 'w') as f:
        f.write('<resources>\n' + '\n'.join(values + public) + '\n</resources>\n')
    with open(out + '/AndroidManifest.xml', 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run('aapt', 'package', '-f', '-x', '-M', out + '/AndroidManifest.xml', '-S', out + '/res', '-I', FRAMEWORK, '-F', apk)
    return apk


def dedupe_attrs(block):
    seen = set()

    def once(m):
        if m.group(1) in seen:
            return ''
        seen.add(m.group(1))
        return m.group(0)
    return re.sub(r'<attr name="([^"]+)"[^>]*/>', once, block.group(0))


def mend(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), '@null'), text)
    text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r'<attr \1', text)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe_attrs, text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def library_res():
    """Copies every AAR's res/ (mended) and returns (res dirs, packages with resources)."""
    dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*'))):
        rtxt = os.path.join(aar, 'R.txt')
        if not os.path.exists(rtxt) or not os.path.getsize(rtxt):
            continue
        packages.append(re.search(r'package="([^"]+)"', open(os.path.join(aar, 'AndroidManifest.xml')).read()).group(1))
        if not os.path.isdir(os.path.join(aar, 'res')):
            continue
        dest = os.path.join(GEN, 'aar-res', os.path.basename(aar))
        shutil.rmtree(dest, ignore_errors=True)
        shutil.copytree(os.path.join(aar, 'res'), dest)
        files = glob.glob(dest + '/**/*.xml', recursive=True)
        macros = {}
        for p in files:
            for k, v in re.findall(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', open(p, encoding='utf-8').read()):
                macros[k] = v.strip()
        for _ in range(3):
            macros = {k: re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), '@null'), v) for k, v in macros.items()}
        for p in files:
            text = open(p, encoding='utf-8').read()
            if 'aapt:attr' in text:  # animated drawables for aapt2 only; Material 2 themes don't use them
                open(p, 'w').write('<shape xmlns:android="http://schemas.android.com/apk/res/android"/>\n')
                continue
            new = mend(text, macros)
            if '/layout' in p:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)
        dirs.append(dest)
    return dirs, packages


def unpack(aar_list, classes, into=None):
    """Unzips each AAR (into target/aars/<name> when asked) and its classes.jar and libs/*.jar into classes."""
    os.makedirs(classes, exist_ok=True)
    for aar in open(aar_list).read().strip().split(os.pathsep):
        if not aar:
            continue
        with zipfile.ZipFile(aar) as z:
            if into:
                dest = os.path.join(into, re.sub(r'-[\d.]+[\w.-]*\.aar$', '', os.path.basename(aar)))
                shutil.rmtree(dest, ignore_errors=True)
                z.extractall(dest)
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with z.open(name) as jar, zipfile.ZipFile(jar) as j:
                        j.extractall(classes, [n for n in j.namelist() if not n.startswith('META-INF/')])


def main():
    os.makedirs(GEN, exist_ok=True)
    unpack(AAR_LIST, CLASSES, os.path.join(TARGET, 'aars'))
    extra = framework_extras()
    dirs, packages = library_res()
    rdir = os.path.join(GEN, 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    apk = os.path.join(GEN, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
    for d in dirs:
        cmd += ['-S', d]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['-I', FRAMEWORK, '-I', extra, '--extra-packages', ':'.join(packages), '-J', rdir, '-F', apk]
    run(*cmd)
    conf = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\n'
                f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
                f'android_merged_assets={os.path.abspath("src/main/assets")}\n'
                'android_custom_package=com.galmebex.wj\n')


if sys.argv[1] == '--unpack-only':
    unpack(sys.argv[2], sys.argv[3])
else:
    main()
